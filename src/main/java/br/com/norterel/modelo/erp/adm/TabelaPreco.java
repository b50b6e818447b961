/*
 * Price table entity with a required non-blank name, a required numeric factor, an integer type
 * restricted to TipoTabelaPrecoEnum values, and an active flag that starts as TRUE. It can point
 * to another price table through the optional TabelaPrecoR link. The type accessors convert
 * through the enum on every read and write, so the field holds only values the enum accepts.
 * Changes are audited into adm_tabelapreco.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.TipoTabelaPrecoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "tabelapreco", schema = "adm", indexes = {
        @Index(name = "tabelapreco_pkey", columnList = "id", unique = true),
        @Index(name = "tabelapreco_tabelapreco_fkey", columnList = "tabelaprecorelacionadaid"),
        @Index(name = "tabelapreco_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.tabelapreco_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_tabelapreco")
public class TabelaPreco extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 7865381233300564045L;

    @Column
    private String codigo;

    // @NotBlank rejects null, "" and whitespace-only names before the database sees them.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Enforced only by the schema; a null factor passes bean validation and fails at insert.
    @Column(nullable = false)
    private Double fator;

    // Defaults to PRECO_NORMAL's number, so an entity built without setTipo still satisfies
    // nullable=false.
    @Column(name = "tipo", nullable = false)
    @MozaikoFormatterEnum(enumerador = TipoTabelaPrecoEnum.class)
    private Integer tipo = TipoTabelaPrecoEnum.PRECO_NORMAL.getValue();

    // Starts as TRUE for new instances; explicitly setting null fails @NotNull.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    /**
     * Tabela de preço relacionada
     */
    @ManyToOne
    @MozaikoJoin
    @JoinColumn(name = "tabelaprecorelacionadaid", referencedColumnName = "id")
    private TabelaPrecoR tabelaPreco;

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

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    // Converts the stored number to the enum and back, so a valid value is returned unchanged. For
    // example, PRECO_NORMAL's number maps to PRECO_NORMAL and back to the same number. An unknown
    // or null stored value goes through whatever fromValue does with it.
    public Integer getTipo() {
        return TipoTabelaPrecoEnum.fromValue(this.tipo).getValue();
    }

    // Normalizes through the enum before storing. How an unknown or null argument is handled is up
    // to fromValue, and that happens before the field is changed.
    public void setTipo(Integer tipo) {
        this.tipo = TipoTabelaPrecoEnum.fromValue(tipo).getValue();
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public TabelaPrecoR getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }
}
