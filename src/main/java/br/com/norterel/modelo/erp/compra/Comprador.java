/*
 * Maps a buyer to the compras.comprador table, with Envers auditing into compras_comprador: code,
 * name, stored password, active flag, an optional linked person and its group memberships. The
 * senha field is kept out of Jackson output, while the transient senhaAux takes the JSON name
 * senha, and its setter copies any non-null value into senha. Group memberships are
 * CompradorCompradorGrupo rows that own the foreign key, and they are cascaded and loaded eagerly
 * from here.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 makes every insert fetch its id from compras.comprador_id_seq one value at a
 * time.
 */
@Entity
@Table(
    schema = "compras",
    name = "comprador",
    indexes = {
      @Index(name = "comprador_pkey", columnList = "id", unique = true),
      @Index(name = "comprador_pessoaid_fkey", columnList = "pessoaid"),
      @Index(
          name = "comprador_entidadesequencia_fkey",
          columnList = "entidadesequenciaid")
    })

@SequenceGenerator(
    schema = "compras",
    name = "id",
    sequenceName = "compras.comprador_id_seq",
    allocationSize = 1
)

@Audited
@AuditTable("compras_comprador")
public class Comprador extends EntidadeBaseCadastro {

  private static final long serialVersionUID = 4220610033611589023L;

  @Column
  private String codigo;

  // Required both by validation (non-blank) and by the column's not-null constraint, while codigo
  // above is optional.
  @NotBlank
  @Column(nullable = false)
  private String nome;

  // Required stored password; a blank value fails bean validation. It is filled either by the
  // constructor, by setSenha, or indirectly through setSenhaAux.
  @NotBlank
  @JsonIgnore
  @Column(name = "senha", nullable = false)
  private String senha;

  // Not persisted; it receives the JSON property senha and forwards non-null values to senha
  // through its setter.
  @Transient
  @JsonProperty("senha")
  private String senhaAux;

  // New instances start active; the full constructor assigns its argument directly, so it can
  // replace this with null.
  @Column(nullable = false)
  private Boolean ativo = Boolean.TRUE;

  // One-to-one link through column pessoaid; the join column sets no nullable=false, so a buyer
  // may have no person.
  @OneToOne
  @MozaikoJoin
  @JoinColumn(name = "pessoaid", referencedColumnName = "id")
  private PessoaR pessoa;

  // Every operation cascades to the link rows, which load eagerly by subselect, ordered by primary
  // key because OrderBy has no value. The managed reference pairs with the back reference in
  // CompradorCompradorGrupo, so JSON nests the links only under the buyer.
  @Valid
  @OrderBy
  @Fetch(FetchMode.SUBSELECT)
  @JsonManagedReference("comprador-comprador-grupo")
  @OneToMany(mappedBy = "comprador", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  private List<CompradorCompradorGrupo> compradorCompradorGrupos = new ArrayList<>();

  // No-argument constructor for JPA and Jackson; the group list starts empty and ativo starts
  // true.
  public Comprador() {}

  // Assigns the scalar fields and person directly; the group list stays empty and senhaAux stays
  // null.
  public Comprador(
      String codigo,
      String nome,
      String senha,
      Boolean ativo,
      PessoaR pessoa
   ) {

    this.codigo = codigo;
    this.nome = nome;
    this.senha = senha;
    this.ativo = ativo;
    this.pessoa = pessoa;
  }

  public String getCodigo() {
    return codigo;
  }

  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public String getSenha() {
    return senha;
  }

  public void setSenha(String senha) {
    this.senha = senha;
  }

  public String getSenhaAux() {
    return senhaAux;
  }
  
  // A null argument leaves senha as it was, so a payload without a password does not clear an
  // existing one; otherwise the value replaces senha before it is kept here too.
  public void setSenhaAux(String senhaAux) {

    if (senhaAux != null) {
      setSenha(senhaAux);
    }

    this.senhaAux = senhaAux;
  }

  public Boolean getAtivo() {
    return ativo;
  }

  public void setAtivo(Boolean ativo) {
    this.ativo = ativo;
  }

  public PessoaR getPessoa() {
    return pessoa;
  }

  public void setPessoa(PessoaR pessoa) {
    this.pessoa = pessoa;
  }

  // Returns the live list, so rows added to it are cascaded when the buyer is saved.
  public List<CompradorCompradorGrupo> getCompradorCompradorGrupos() {
    return compradorCompradorGrupos;
  }

  // Replaces the list as given; each element's comprador must point back to this buyer, because
  // the mappedBy side writes the foreign key.
  public void setCompradorCompradorGrupos(List<CompradorCompradorGrupo> compradorCompradorGrupos) {
    this.compradorCompradorGrupos = compradorCompradorGrupos;
  }
}
