/*
 * Maps a smaller view of the same vendas.pedidovendaitem table used by PedidoVendaItemPOSR,
 * exposing only code, situation and total quantity, with Envers auditing to
 * vendas_pedidovendaitem. The constructors build partly filled instances from an id plus a code, a
 * situation or a uuid.
 */
package br.com.norterel.modelo.pos.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidovendaitem", schema = "vendas")
@Audited
@AuditTable("vendas_pedidovendaitem")
public class PedidoVendaItemR extends EntidadeBaseR {

    private static final long serialVersionUID = 5731122233419622175L;

    @Column
    private String codigo;

	@Column(nullable = false)
    private Integer situacao;

	/**
	 * The column name comes from the field name by default. Instances built through the id-based
	 * constructors leave this field null, even though the column is non-null.
	 */
	@Column(precision = 2, nullable = false)
	private BigDecimal quantidadeTotal;

	public PedidoVendaItemR() {
	}

    public PedidoVendaItemR(Long id) {
        super(id);
    }

	public PedidoVendaItemR(Long id, String codigo) {
		super(id);
		this.codigo = codigo;
	}

	public PedidoVendaItemR(Long id, String codigo, Integer situacao) {
		super(id);
		this.codigo = codigo;
		this.situacao = situacao;
	}

	/**
	 * The uuid is passed to the base class setter, not kept in a field here.
	 */
	public PedidoVendaItemR(Long id, String codigo, String uuid) {
		super(id);
		this.codigo = codigo;
		setUuid(uuid);
	}

	public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public BigDecimal getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
}
