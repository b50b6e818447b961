/*
 * Maps adm.tabelapreco, a named price table whose tipo is an Integer code from
 * TipoTabelaPrecoEnum, and has Envers record changes in adm_tabelapreco.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.enumerador.TipoTabelaPrecoEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tabelapreco", schema = "adm")
@Audited
@AuditTable(value = "adm_tabelapreco")
public class TabelaPrecoR extends EntidadeBaseR {

    private static final long serialVersionUID = 8106244519681172178L;

    @Column
    private String nome;

    /**
     * New instances start with the PRECO_NORMAL code, so this NOT NULL column is filled even if
     * setTipo is never called.
     */
    @Column(name = "tipo", nullable = false)
    private Integer tipo = TipoTabelaPrecoEnum.PRECO_NORMAL.getValue();

    public TabelaPrecoR() {
        super();
    }

    public TabelaPrecoR(Long id) {
        super();
        setId(id);
    }

    public TabelaPrecoR(Long id, String nome) {
        super();
        setId(id);
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * Passes the stored code through TipoTabelaPrecoEnum.fromValue and back to getValue, so the
     * caller sees the code of the matching constant. setTipo applies the same round trip before
     * storing, which means what it stores depends on how fromValue resolves the given code.
     */
    public Integer getTipo() {
        return TipoTabelaPrecoEnum.fromValue(tipo).getValue();
    }

    public void setTipo(Integer tipo) {
        this.tipo = TipoTabelaPrecoEnum.fromValue(tipo).getValue();
    }

}
