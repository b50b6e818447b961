/*
 * Catalog entity for opportunity sources, stored in vendas.fonteoportunidade and audited into
 * vendas_fonteoportunidade. Each source has a required, non-empty name, an active flag that
 * defaults to true, and a list of FonteOportunidadeItem children. The children are cascaded on
 * every operation, validated along with the parent, and serialized as the managed side of the
 * fonte-oportunidade reference pair.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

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
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "fonteoportunidade", schema = "vendas", indexes = {
        @Index(name = "fonteoportunidade_pkey", columnList = "id", unique = true),
        @Index(name = "fonteoportunidade_uuid_u", columnList = "id", unique = true),
        @Index(name = "fonteoportunidade_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.fonteoportunidade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_fonteoportunidade")
public class FonteOportunidade extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 2361801847594199790L;

    @Column
    private String codigo;

    // NotEmpty rejects both null and the empty string, and the column also refuses null.
    @NotEmpty
    @NotNull
    @Column(nullable = false)
    private String nome;

    // New sources start active, so an unset flag never reaches the non-null column.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String observacao;

    // Valid extends bean validation into every item, so a blank item name fails validation of the
    // whole source. Items own the foreign key through fonteOportunidade, so each added item must
    // point back here. Cascade ALL saves and deletes them with the source, but without
    // orphanRemoval, taking an item out of the list does not delete its row.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "fonte-oportunidade")
    @OneToMany(mappedBy = "fonteOportunidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<FonteOportunidadeItem> fonteOportunidadeItems = new ArrayList<>();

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

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public List<FonteOportunidadeItem> getFonteOportunidadeItems() {
        return fonteOportunidadeItems;
    }

    public void setFonteOportunidadeItems(List<FonteOportunidadeItem> fonteOportunidadeItems) {
        this.fonteOportunidadeItems = fonteOportunidadeItems;
    }
}
