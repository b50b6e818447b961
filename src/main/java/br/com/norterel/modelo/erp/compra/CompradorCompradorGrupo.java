/*
 * Maps one membership of a buyer in a buyer group to compras.comprador_compradorgrupo, audited
 * into compras_comprador_compradorgrupo. Both foreign keys are required, and a unique constraint
 * on the group and buyer pair allows each membership only once, so a duplicate in the buyer's list
 * fails on insert. Rows are created and removed through Comprador's cascaded list, while this side
 * owns the compradorid column.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 makes every insert fetch its id from compras.comprador_compradorgrupo_id_seq
 * one value at a time.
 */
@Entity
@Table(
  schema = "compras",
  name = "comprador_compradorgrupo",
  indexes = {
    @Index(name = "comprador_compradorgrupo_pkey", columnList = "id", unique = true),
    @Index(name = "comprador_compradorgrupo_compradorgrupoid_fkey", columnList = "compradorgrupoid"),
    @Index(name = "comprador_compradorgrupo_compradorid_fkey", columnList = "compradorid")
   },
 uniqueConstraints = @UniqueConstraint(columnNames = {"compradorgrupoid", "compradorid"})
)

@SequenceGenerator(
    schema = "compras", 
    name = "id", 
    sequenceName = "compras.comprador_compradorgrupo_id_seq",
    allocationSize = 1
)

@Audited
@AuditTable("compras_comprador_compradorgrupo")
public class CompradorCompradorGrupo extends EntidadeBase<Long> {
  
  private static final long serialVersionUID = -8835678750116084098L;

  // Owning side of Comprador.compradorCompradorGrupos. The back reference is left out when
  // serializing, and when a buyer's JSON is read, Jackson fills it in from the parent.
  @ManyToOne
  @JsonBackReference("comprador-comprador-grupo")
  @JoinColumn(name = "compradorid", referencedColumnName = "id", nullable = false)
  private Comprador comprador;

  // Plain many-to-one without cascade, so the referenced group has to exist already when the link
  // row is saved.
  @ManyToOne
  @JoinColumn(name = "compradorgrupoid", referencedColumnName = "id", nullable = false)
  private CompradorGrupo compradorGrupo;

  public Comprador getComprador() {
    return comprador;
  }

  public void setComprador(Comprador comprador) {
    this.comprador = comprador;
  }

  public CompradorGrupo getCompradorGrupo() {
    return compradorGrupo;
  }

  public void setCompradorGrupo(CompradorGrupo compradorGrupo) {
    this.compradorGrupo = compradorGrupo;
  }
}
