package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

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
 * The Class UploadGrupoEntidade.
 */
@Entity
@Table(name = "uploadgrupo_entidade", schema = "sistema", indexes = {
  @Index(name = "uploadgrupo_entidade_pkey", columnList = "id", unique = true),
  @Index(name = "uploadgrupo_entidade_uploadgrupo_fkey", columnList = "uploadgrupoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.uploadgrupo_entidade_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_uploadgrupo_entidade")
public class UploadGrupoEntidade extends EntidadeBase<Long> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1637777495965379361L;

  /** The codigo. */
  @Column
  private String codigo;

  /** The padrao. */
  @Column(nullable = false)
  private Boolean padrao = Boolean.FALSE;

  /** The ativo. */
  @Column(nullable = false)
  private Boolean ativo = Boolean.TRUE;

  /** The observacao. */
  @Column
  private String observacao;
  
  /** The entidade tipo. */
  @NotNull
  @Column(name = "entidadetipo")
  @JsonIgnore
  private Integer entidadeTipo;

  /** The upload tipo. */
  @Column(name = "uploadtipo", nullable = false)
  private Integer uploadTipo;
  
  /** The upload grupo. */
  @NotNull
  @OneToOne
  @JsonBackReference("upload-grupo-entidade")
  @JoinColumn(name = "uploadgrupoid", referencedColumnName = "id")
  private UploadGrupo uploadGrupo;

  /**
   * Instancia um novo upload grupo entidade.
   */
  public UploadGrupoEntidade() {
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
   * Gets the padrao.
   *
   * @return the padrao
   */
  public Boolean getPadrao() {
    return this.padrao;
  }

  /**
   * Sets the padrao.
   *
   * @param padrao the new padrao
   */
  public void setPadrao(final Boolean padrao) {
    // A new row starts with FALSE, and the column is non-null. Passing null therefore fails when
    // the row is flushed.
    this.padrao = padrao;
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
   * Gets the entidade tipo.
   *
   * @return the entidadeTipo
   */
  public Integer getEntidadeTipo() {

    return this.entidadeTipo;
  }

  /**
   * Sets the entidade tipo.
   *
   * @param entidadeTipo the entidadeTipo to set
   */
  public void setEntidadeTipo(final Integer entidadeTipo) {

    // Bean validation requires this value, though the column itself allows null. Because the field
    // is @JsonIgnore, JSON input cannot supply it, so it must be set in code before validation.
    this.entidadeTipo = entidadeTipo;
  }

  /**
   * Gets the upload tipo.
   *
   * @return the uploadTipo
   */
  public Integer getUploadTipo() {

    return this.uploadTipo;
  }

  /**
   * Sets the upload tipo.
   *
   * @param tipoModelo the uploadTipo to set
   */
  public void setUploadTipo(final Integer tipoModelo) {

    // The value is stored as given, unlike Upload.tipo, which is checked against an enum. The
    // column is non-null and has no default, so a null value fails only when the row is flushed.
    this.uploadTipo = tipoModelo;
  }
  
  /**
   * Gets the upload grupo.
   *
   * @return the upload grupo
   */
  public UploadGrupo getUploadGrupo() {

    return this.uploadGrupo;
  }

  /**
   * Sets the upload grupo.
   *
   * @param uploadGrupo the new upload grupo
   */
  public void setUploadGrupo(final UploadGrupo uploadGrupo) {

    // This side writes uploadgrupoid. As a JSON back reference it is left out on serialization and
    // filled from the parent on deserialization. Also add the entity to the group's list so the
    // in-memory graph matches.
    this.uploadGrupo = uploadGrupo;
  }

}
