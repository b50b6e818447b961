package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.dto.UploadUploadGrupoDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The Class UploadGrupo.
 */
@Entity
@Table(name = "uploadgrupo", schema = "sistema", indexes = {
  @Index(name = "uploadgrupo_pkey", columnList = "id", unique = true)
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.uploadgrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_uploadgrupo")
public class UploadGrupo extends EntidadeBase<Long> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1112897739108899513L;

	/** The codigo. */
	@Column
	private String codigo;
  
  /** The ativo. */
  @Column(nullable = false)
  private Boolean ativo = Boolean.TRUE;

  /** The nome. */
  @Column
  private String nome;
  
  /** The observacao. */
  @Column
  private String observacao;
  
  /** The upload grupo entidade. */
  @OrderBy
  @JsonIgnore
  @JsonManagedReference("upload-grupo-entidade")
  @OneToMany(mappedBy = "uploadGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  @Fetch(FetchMode.SUBSELECT)
  private List<UploadGrupoEntidade> uploadGrupoEntidade = new ArrayList<>();
  
  /** The arquivos. */
  @Transient
  private List<UploadUploadGrupoDTO> arquivos = new ArrayList<>();

  /**
   * Instancia um novo upload grupo.
   */
  public UploadGrupo() {
    super();
  }
  
  /**
   * Instancia um novo upload grupo.
   *
   * @param id the id
   * @param codigo the codigo
   * @param nome the nome
   */
  public UploadGrupo(final Long id,
                                 final String codigo,
                                 final String nome) {
    // This builds a group from id, codigo and nome only. ativo keeps its TRUE default, observacao
    // stays null and both lists start empty.
    setId(id);
    this.codigo = codigo;
    this.nome = nome;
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
   * Gets the upload grupo entidade.
   *
   * @return the upload grupo entidade
   */
  public List<UploadGrupoEntidade> getUploadGrupoEntidade() {

    // The list is loaded eagerly by subselect and ordered by primary key. @JsonIgnore keeps it out
    // of JSON in both directions, so it never appears in API output.
    return this.uploadGrupoEntidade;
  }

  /**
   * Sets the upload grupo entidade.
   *
   * @param uploadGrupoEntidade the new upload grupo entidade
   */
  public void setUploadGrupoEntidade(final List<UploadGrupoEntidade> uploadGrupoEntidade) {

    // The element side owns uploadgrupoid (mappedBy), so every element must have
    // setUploadGrupo(this) called. Elements are then persisted and removed with the group through
    // CascadeType.ALL.
    this.uploadGrupoEntidade = uploadGrupoEntidade;
  }

  /**
   * Gets the arquivos.
   *
   * @return the arquivos
   */
  public List<UploadUploadGrupoDTO> getArquivos() {
  
    // arquivos is @Transient, so it is neither stored nor audited. It is an empty list on any
    // loaded or newly constructed group until a caller fills it.
    return this.arquivos;
  }

  /**
   * Sets the arquivos.
   *
   * @param arquivos the new arquivos
   */
  public void setArquivos(final List<UploadUploadGrupoDTO> arquivos) {
  
    // Whatever is set here never reaches the database. It lives only on this instance and is lost
    // when the entity is reloaded.
    this.arquivos = arquivos;
  }

}
