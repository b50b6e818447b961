/*
 * Maps adm.produto with only nome, codigo and the inclusao timestamp, audited into adm_produto
 * like ProdutoR over the same table.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.NoArgsConstructor;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@NoArgsConstructor
@Entity
@Table(name = "produto", schema = "adm")
@Audited
@AuditTable("adm_produto")
public class ProdutoRRR extends EntidadeBaseR {

	private static final long serialVersionUID = 4191751755672572347L;

	@Column
    private String nome;

    @Column
    private String codigo;

    /**
     * updatable = false keeps updates from rewriting the timestamp after insert, and nullable =
     * false means it must be set before the first save.
     */
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar inclusao;


    /**
     * Sets id, nome and uuid only. codigo and inclusao stay null, so inclusao must be assigned
     * before such an instance is inserted.
     */
    public ProdutoRRR(Long id, String nome, String uuid) {
        setId(id);
        this.nome = nome;
        setUuid(uuid);
    }

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Override
	public Calendar getInclusao() {
		return inclusao;
	}

	@Override
	public void setInclusao(Calendar inclusao) {
		this.inclusao = inclusao;
	}

}
