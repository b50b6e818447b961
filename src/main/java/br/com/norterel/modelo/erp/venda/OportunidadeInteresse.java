/*
 * Maps an interest recorded on a sales opportunity to vendas.oportunidadeinteresse, audited by
 * Envers into vendas_oportunidadeinteresse. Each row has a required name, a required position
 * number and a required situacao. It hangs under one Oportunidade through a lazy link that JSON
 * output omits.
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
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "oportunidadeinteresse", schema = "vendas",
    indexes = {
        @Index(name = "oportunidadeinteresse_pkey", unique = true, columnList = "id"),
        @Index(name = "oportunidadeinteresse_uuid_u", unique = true, columnList = "id"),
        @Index(name = "oportunidadeinteresse_oportunidade_fkey", columnList = "oportunidadeid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.oportunidadeinteresse_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_oportunidadeinteresse")
public class OportunidadeInteresse extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6605579749099187237L;

    @Column
    private String codigo;

    // @NotBlank already rejects null, empty and whitespace-only text, so "  " fails validation
    // even though the NOT NULL column would accept it.
    @NotBlank
    @NotNull
    @Column(nullable = false)
    private String nome;

    // Required, but no index or @OrderBy here uses it, so two interests of one opportunity may
    // share the same value.
    @NotNull
    @Column(nullable = false)
    private Integer ordem;

    @Column
    private String observacao;

    // Required by bean validation and by the column.
    @NotNull
    @Column(nullable = false)
    private Integer situacao;

    // Required parent, read lazily on first access and left out of JSON by its back reference.
    @NotNull
    @JsonBackReference(value = "oportunidade-interesse")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oportunidadeid", referencedColumnName = "id", nullable = false)
    private Oportunidade oportunidade;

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

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public Oportunidade getOportunidade() {
        return oportunidade;
    }

    public void setOportunidade(Oportunidade oportunidade) {
        this.oportunidade = oportunidade;
    }
}
