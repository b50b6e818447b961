package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoArmazenamentoEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoUploadEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The Class Upload.
 */
@Entity
@Table(name = "upload", schema = "sistema", indexes = {
  @Index(name = "upload_pkey", columnList = "id", unique = true)
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.upload_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_upload")
public class Upload extends EntidadeBase<Long> {

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = -1254818332678985555L;

  /** The codigo. */
  @Column
  private String codigo;

  /** The nome. */
  @NotBlank
  @Column(nullable = false)
  private String nome;

  /** The ativo. */
  @Column(nullable = false)
  private Boolean ativo = Boolean.TRUE;

  /** The nome original. */
  @NotBlank
  @Column(nullable = false)
  private String nomeOriginal;

  /** The tamanho. */
  @NotBlank
  @Column(nullable = false)
  private String tamanho;

  /** The extensao. */
  @NotBlank
  @Column(nullable = false)
  private String extensao;

  /** The caminho. */
  @Column
  private String caminho;

  /** The armazenamento tipo. */
  @Column(name = "armazenamentotipo", nullable = false)
  private Integer armazenamentoTipo = TipoArmazenamentoEnum.DATABASE.getValue();

  /** The tipo. */
  @Column(name = "tipo", nullable = false)
  private Integer tipo = TipoUploadEnum.LOGO_EMPRESA.getValue();

  /** The observacao. */
  @Column
  private String observacao;

  /** The upload info. */
  @NotNull
  @JsonManagedReference("upload")
  @OneToOne(mappedBy = "upload", cascade = CascadeType.ALL)
  private UploadInfo uploadInfo;

  /** The entidade upload. */
  @NotNull
  @JsonManagedReference("upload")
  @OneToOne(mappedBy = "upload", cascade = CascadeType.ALL)
  private EntidadeUpload entidadeUpload;

  /** The upload upload grupo. */
  @Valid
  @OrderBy
  @JsonManagedReference("upload-upload-grupo")
  @OneToMany(mappedBy = "upload", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  @Fetch(FetchMode.SUBSELECT)
  private List<UploadUploadGrupo> uploadUploadGrupo = new ArrayList<>();

  /**
   * Instancia um novo upload.
   */
  public Upload() {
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
   * Gets the nome.
   *
   * @return the nome
   */
  public String getNome() {

    return this.nome;
  }

  /**
   * Sets the nome.
   *
   * @param nome the new nome
   */
  public void setNome(final String nome) {

    this.nome = nome;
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
   * Gets the nome original.
   *
   * @return the nome original
   */
  public String getNomeOriginal() {

    return this.nomeOriginal;
  }

  /**
   * Sets the nome original.
   *
   * @param nomeOriginal the new nome original
   */
  public void setNomeOriginal(final String nomeOriginal) {

    this.nomeOriginal = nomeOriginal;
  }

  /**
   * Gets the tamanho.
   *
   * @return the tamanho
   */
  public String getTamanho() {

    return this.tamanho;
  }

  /**
   * Sets the tamanho.
   *
   * @param tamanho the new tamanho
   */
  public void setTamanho(final String tamanho) {

    this.tamanho = tamanho;
  }

  /**
   * Gets the extensao.
   *
   * @return the extensao
   */
  public String getExtensao() {

    return this.extensao;
  }

  /**
   * Sets the extensao.
   *
   * @param extensao the new extensao
   */
  public void setExtensao(final String extensao) {

    this.extensao = extensao;
  }

  /**
   * Gets the armazenamento tipo.
   *
   * @return the armazenamento tipo
   */
  public Integer getArmazenamentoTipo() {

    // The stored code is passed through TipoArmazenamentoEnum on every read, so it must be a code
    // that enum maps back. A new instance starts with the DATABASE code.
    return TipoArmazenamentoEnum.fromValue(this.armazenamentoTipo).getValue();
  }

  /**
   * Sets the armazenamento tipo.
   *
   * @param tipo the new armazenamento tipo
   */
  public void setArmazenamentoTipo(final Integer tipo) {

    // The incoming code is normalised through TipoArmazenamentoEnum.fromValue before it is stored.
    // What a null or unknown code does is up to fromValue, not this class.
    this.armazenamentoTipo = TipoArmazenamentoEnum.fromValue(tipo).getValue();
  }

  /**
   * Gets the tipo.
   *
   * @return the tipo
   */
  public Integer getTipo() {

    // This works the same way as the storage type: the code is read through TipoUploadEnum, and a
    // new instance defaults to the LOGO_EMPRESA code.
    return TipoUploadEnum.fromValue(this.tipo).getValue();
  }

  /**
   * Sets the tipo.
   *
   * @param tipo the new tipo
   */
  public void setTipo(final Integer tipo) {

    // The code is normalised through TipoUploadEnum.fromValue, so only values that enum knows end
    // up in the non-null tipo column.
    this.tipo = TipoUploadEnum.fromValue(tipo).getValue();
  }

  /**
   * Gets the caminho.
   *
   * @return the caminho
   */
  public String getCaminho() {

    return this.caminho;
  }

  /**
   * Sets the caminho.
   *
   * @param caminho the new caminho
   */
  public void setCaminho(final String caminho) {

    this.caminho = caminho;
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
   * Gets the upload info.
   *
   * @return the upload info
   */
  public UploadInfo getUploadInfo() {

    return this.uploadInfo;
  }

  /**
   * Sets the upload info.
   *
   * @param uploadInfo the new upload info
   */
  public void setUploadInfo(final UploadInfo uploadInfo) {

    // This sets only the inverse side. UploadInfo.upload owns the uploadid column (mappedBy), so
    // the caller must also call uploadInfo.setUpload(this). Otherwise the cascaded row has no link
    // and fails its @NotNull check.
    this.uploadInfo = uploadInfo;
  }

  /**
   * Gets the entidadeUpload.
   *
   * @return the entidadeUpload
   */
  public EntidadeUpload getEntidadeUpload() {

    return this.entidadeUpload;
  }

  /**
   * Sets the entidadeUpload.
   *
   * @param entidadeUpload the new entidadeUpload
   */
  public void setEntidadeUpload(final EntidadeUpload entidadeUpload) {

    // This is also an inverse side, because EntidadeUpload's upload field holds the join column.
    // Set that back-reference as well, or the cascaded row is saved unlinked.
    this.entidadeUpload = entidadeUpload;
  }

  /**
   * Gets the upload upload grupo.
   *
   * @return the upload upload grupo
   */
  public List<UploadUploadGrupo> getUploadUploadGrupo() {

    // This returns the live list, loaded eagerly with one subselect for all parents. A bare
    // @OrderBy sorts it by the elements' primary key.
    return this.uploadUploadGrupo;
  }

  /**
   * Sets the upload upload grupo.
   *
   * @param uploadUploadGrupo the new upload upload grupo
   */
  public void setUploadUploadGrupo(final List<UploadUploadGrupo> uploadUploadGrupo) {

    // Each element's upload must reference this instance, because the element side writes the join
    // column. The list is cascaded and validated (@Valid) element by element.
    this.uploadUploadGrupo = uploadUploadGrupo;
  }

}
