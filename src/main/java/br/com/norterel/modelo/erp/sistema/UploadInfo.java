package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.enumerador.ResolucaoTipoEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The Class UploadInfo.
 */
@Entity
@Table(name = "uploadinfo", schema = "sistema", indexes = {
  @Index(name = "uploadinfo_pkey", columnList = "id", unique = true),
  @Index(name = "uploadinfo_upload_fkey", columnList = "uploadid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.uploadinfo_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_uploadinfo")
public class UploadInfo extends EntidadeBase<Long> {

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = -5161596545447077092L;

  /** The codigo. */
  @Column
  private String codigo;

  /** The ativo. */
  @Column(nullable = false)
  private Boolean ativo = Boolean.TRUE;

  /** The resolucao tipo. */
  @Column(name = "resolucaotipo", nullable = false)
  private Integer resolucaoTipo = ResolucaoTipoEnum._16x16.getValue();

  /** The duracao. */
  private Integer duracao;
  
  /** The altura. */
  private Integer altura;

  /** The largura. */
  private Integer largura;

  /** The observacao. */
  private String observacao;
  
  /** The upload. */
  @NotNull
  @OneToOne
  @JsonBackReference("upload")
  @JoinColumn(name = "uploadid", referencedColumnName = "id")
  private Upload upload;

  /**
   * Instancia um novo upload info.
   */
  public UploadInfo() {
    super();
  }

  /**
   * Gets the codigo.
   *
   * @return the codigo
   */
  public String getCodigo() {

    return this.codigo;
  }

  /**
   * Sets the codigo.
   *
   * @param codigo the new codigo
   */
  public void setCodigo(final String codigo) {

    this.codigo = codigo;
  }

  /**
   * Gets the ativo.
   *
   * @return the ativo
   */
  public Boolean getAtivo() {

    return this.ativo;
  }

  /**
   * Sets the ativo.
   *
   * @param ativo the new ativo
   */
  public void setAtivo(final Boolean ativo) {

    this.ativo = ativo;
  }
  
  /**
   * Gets the resolucao tipo.
   *
   * @return the resolucao tipo
   */
  public Integer getResolucaoTipo() {

    // The stored code is returned only after a round trip through ResolucaoTipoEnum. A new
    // instance starts with the _16x16 code.
    return ResolucaoTipoEnum.fromValue(this.resolucaoTipo).getValue();
  }

  /**
   * Sets the resolucao tipo.
   *
   * @param resolucaoTipo the new resolucao tipo
   */
  public void setResolucaoTipo(final Integer resolucaoTipo) {

    // The code is normalised through ResolucaoTipoEnum.fromValue, and the column is non-null.
    // Handling of null or unknown codes depends on fromValue.
    this.resolucaoTipo = ResolucaoTipoEnum.fromValue(resolucaoTipo).getValue();
  }

  
  /**
   * Gets the duracao.
   *
   * @return the duracao
   */
  public Integer getDuracao() {

    return this.duracao;
  }

  /**
   * Sets the duracao.
   *
   * @param duracao the new duracao
   */
  public void setDuracao(final Integer duracao) {

    // duracao, altura and largura have no @Column, so they are persisted as nullable columns by
    // default. No range is checked, so zero or negative values are stored as given.
    this.duracao = duracao;
  }

  /**
   * Gets the altura.
   *
   * @return the altura
   */
  public Integer getAltura() {

    return this.altura;
  }

  /**
   * Sets the altura.
   *
   * @param altura the new altura
   */
  public void setAltura(final Integer altura) {

    this.altura = altura;
  }
  
  /**
   * Gets the largura.
   *
   * @return the largura
   */
  public Integer getLargura() {

    return this.largura;
  }

  /**
   * Sets the largura.
   *
   * @param largura the new largura
   */
  public void setLargura(final Integer largura) {

    this.largura = largura;
  }

  /**
   * Gets the observacao.
   *
   * @return the observacao
   */
  public String getObservacao() {

    return this.observacao;
  }

  /**
   * Sets the observacao.
   *
   * @param observacao the new observacao
   */
  public void setObservacao(final String observacao) {

    this.observacao = observacao;
  }
  
  /**
   * Gets the upload.
   *
   * @return the upload
   */
  public Upload getUpload() {

    return this.upload;
  }

  /**
   * Sets the upload.
   *
   * @param uploadFile the new upload
   */
  public void setUpload(final Upload uploadFile) {

    // This is the owning side that writes uploadid, and it is required by @NotNull. Pair it with
    // upload.setUploadInfo(this), since the Upload side is mappedBy and cascades from it.
    this.upload = uploadFile;
  }

}
