/*
 * Child entity of FonteOportunidade, stored in vendas.fonteoportunidadeitem with Envers auditing.
 * Each item has its own optional code, a required non-empty name and an active flag that defaults
 * to true. It is linked to exactly one parent source through the fonteoportunidadeid foreign key.
 * It extends EntidadeBase with Long as the type parameter.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "fonteoportunidadeitem", schema = "vendas", indexes = {
        @Index(name = "fonteoportunidadeitem_pkey", columnList = "id", unique = true),
        @Index(name = "fonteoportunidadeitem_uuid_u", columnList = "id", unique = true),
        @Index(name = "fonteoportunidadeitem_fonteoportunidade_fkey", columnList = "fonteoportunidadeid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.fonteoportunidadeitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_fonteoportunidadeitem")
public class FonteOportunidadeItem extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3003405120402776458L;

    @Column
    private String codigo;

    // Both NotEmpty and the non-null column apply, so an item with a null or empty name fails
    // validation before insert.
    @NotEmpty
    @NotNull
    @Column(nullable = false)
    private String nome;

    // Defaults to true so new items are active and the non-null column is filled.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // LAZY fetching defers loading the parent until the field is accessed. The non-null join
    // column means the parent must be set before the item is inserted. As the back reference of
    // fonte-oportunidade, it is left out of JSON and is restored from the parent on
    // deserialization.
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonBackReference(value = "fonte-oportunidade")
    @JoinColumn(name = "fonteoportunidadeid", referencedColumnName = "id", nullable = false)
    private FonteOportunidade fonteOportunidade;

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

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public FonteOportunidade getFonteOportunidade() {
        return fonteOportunidade;
    }

    public void setFonteOportunidade(FonteOportunidade fonteOportunidade) {
        this.fonteOportunidade = fonteOportunidade;
    }
}
