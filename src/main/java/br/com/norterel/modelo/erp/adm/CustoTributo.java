/*
 * Links a Custo to a TributoR, with an optional code and an active flag. The custo side owns the
 * foreign key and is hidden from JSON output by @JsonBackReference, whose name must match a
 * managed reference on the parent. Rows are stored in adm.custo_tributo and audited into
 * adm_custo_tributo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come from adm.custo_tributo_id_seq one value per insert. Only the id and custoid columns get
 * declared indexes here.
 */
@Entity
@Table(name = "custo_tributo", schema = "adm",
  indexes = {
    @Index(name = "custo_tributo_pkey", columnList = "id", unique = true),
    @Index(name = "custo_tributo_custo_fkey", columnList = "custoid")
  })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.custo_tributo_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_custo_tributo")
public class CustoTributo extends EntidadeBase<Long> {

  private static final long serialVersionUID = -4311368239823251313L;

  @Column
  private String codigo;

  // New links start active. @NotNull rejects null, so turning a link off means setting false.
  @NotNull
  @Column(nullable = false)
  private Boolean ativo = Boolean.TRUE;

  // Required by validation and by the column. Jackson omits it when writing and fills it from the
  // parent Custo when reading nested JSON.
  @NotNull
  @ManyToOne
  @JsonBackReference("custo-custotributo")
  @JoinColumn(name = "custoid", referencedColumnName = "id", nullable = false)
  private Custo custo;

  // The tax side of the link, required by both @NotNull and the column.
  @NotNull
  @ManyToOne
  @JoinColumn(name = "tributoid", referencedColumnName = "id", nullable = false)
  private TributoR tributo;

  public String getCodigo() {
    return codigo;
  }

  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }

  public Boolean getAtivo() {
    return ativo;
  }

  public void setAtivo(Boolean ativo) {
    this.ativo = ativo;
  }

  public Custo getCusto() {
    return custo;
  }

  public void setCusto(Custo custo) {
    this.custo = custo;
  }

  public TributoR getTributo() {
    return tributo;
  }

  public void setTributo(TributoR tributo) {
    this.tributo = tributo;
  }

}
