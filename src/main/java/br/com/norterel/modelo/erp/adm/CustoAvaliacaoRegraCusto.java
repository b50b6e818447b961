/*
 * Maps one row of adm.custoavaliacaoregra_custo, which ties a CustoAvaliacaoRegra to an
 * EstabelecimentoR and a CustoR and carries an optional code and an active flag. Bean Validation
 * and the non-null join columns both require all three links, so the row can be validated and
 * inserted only after each one is set. Hibernate Envers writes each revision of the row to
 * adm_custoavaliacaoregra_custo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.CustoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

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

@Audited
@Entity
@AuditTable(value = "adm_custoavaliacaoregra_custo")
@SequenceGenerator(name = "id", sequenceName = "adm.custoavaliacaoregra_custo_id_seq", schema = "adm", initialValue = 1, allocationSize = 1)
@Table(name = "custoavaliacaoregra_custo", schema = "adm", indexes = {
    @Index(columnList = "id", name = "custoavaliacaoregra_custo_pkey", unique = true),
    @Index(columnList = "custoid", name = "custoavaliacaoregra_custo_custo_fkey"),
    @Index(columnList = "custoavaliacaoregraid", name = "custoavaliacaoregra_custo_custoavaliacaoregra_fkey"),
    @Index(columnList = "estabelecimentoid", name = "custoavaliacaoregra_custo_estabelecimento_fkey")
})
public class CustoAvaliacaoRegraCusto extends EntidadeBase<Long> {

	private static final long serialVersionUID = 5047825858907462111L;

	@Column
	private String codigo;

	// New instances start active. A null passed to setAtivo is kept until validation, which then
	// rejects the row.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Jackson leaves this field out of the JSON, so serializing the row does not walk back into
	// its rule. When reading JSON, the field is filled only where a managed reference of the same
	// name holds this object.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "custoavaliacaoregra-custoavaliacaoregracusto")
	@JoinColumn(name = "custoavaliacaoregraid", referencedColumnName = "id", nullable = false)
	private CustoAvaliacaoRegra custoAvaliacaoRegra;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "custoid", referencedColumnName = "id", nullable = false)
	private CustoR custo;

	public String getCodigo() {
		return this.codigo;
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

	public CustoAvaliacaoRegra getCustoAvaliacaoRegra() {
		return custoAvaliacaoRegra;
	}

	public void setCustoAvaliacaoRegra(CustoAvaliacaoRegra custoAvaliacaoRegra) {
		this.custoAvaliacaoRegra = custoAvaliacaoRegra;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public CustoR getCusto() {
		return custo;
	}

	public void setCusto(CustoR custo) {
		this.custo = custo;
	}

}
