/*
 * JPA entity for sale modalities, stored in vendas.modalidade and audited into vendas_modalidade.
 * A modality has a required name, an active flag and an integer tipo code that is read and written
 * only through ModalidadeEnum. It owns two eagerly loaded, cascaded child lists:
 * ModalidadeEstabelecimento and ModalidadeComissao. Both lists are validated with the parent and
 * serialized as managed references. Each child refers back through its modalidade field.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.ModalidadeComissao;
import br.com.norterel.modelo.erp.pos.enumerador.ModalidadeEnum;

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
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "modalidade", schema = "vendas", indexes = {
        @Index(name = "modalidade_pkey", columnList = "id", unique = true),
        @Index(name = "modalidade_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.modalidade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_modalidade")
public class Modalidade extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -8511682969687107887L;

    @Column
    private String codigo;

    @NotNull
    @Column(nullable = false)
    private String nome;

    // Starts as the ModalidadeEnum.FIXO_INTERNO_MESA code, so a new modality has a type even if
    // none is set. The report formatter renders it through ModalidadeEnum.
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = ModalidadeEnum.class)
    private Integer tipo = ModalidadeEnum.FIXO_INTERNO_MESA.getValue();

    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Unlike the commission list, this one starts as null on a new instance. It holds a list only
    // after it is loaded by Hibernate or given through the setter. SUBSELECT loads the children of
    // all fetched modalities in one extra query.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "modalidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "modalidade-estabelecimento")
    private List<ModalidadeEstabelecimento> modalidadeEstabelecimentos;

    // Initialized empty, so callers can add commissions to a new modality directly. Cascade ALL
    // saves them with it, and there is no orphanRemoval, so removing one from the list leaves its
    // row.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "modalidade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "modalidade-comissao")
    private List<ModalidadeComissao> modalidadeComissoes = new ArrayList<>();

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

    public Integer getTipo() {
        // Returns the code of the constant that ModalidadeEnum.fromValue gives for the stored
        // value. The round trip keeps reads consistent with the enum's codes.
        return ModalidadeEnum.fromValue(tipo).getValue();
    }

    public void setTipo(Integer tipo) {
        // Unlike the document-type setters in EntregaVendaTituloReceber, there is no null guard
        // here. Every argument goes straight to ModalidadeEnum.fromValue, and the code of the
        // returned constant is what gets stored.
        this.tipo = ModalidadeEnum.fromValue(tipo).getValue();
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public List<ModalidadeEstabelecimento> getModalidadeEstabelecimentos() {
        return modalidadeEstabelecimentos;
    }

    public void setModalidadeEstabelecimentos(List<ModalidadeEstabelecimento> modalidadeEstabelecimentos) {
        this.modalidadeEstabelecimentos = modalidadeEstabelecimentos;
    }

    public List<ModalidadeComissao> getModalidadeComissoes() {
        return modalidadeComissoes;
    }

    public void setModalidadeComissoes(List<ModalidadeComissao> modalidadeComissoes) {
        this.modalidadeComissoes = modalidadeComissoes;
    }

}
