/*
 * Reduced JPA entity for the sistema.contactrl table that ties an account to an installation and,
 * optionally, to a company group, establishment group, company or establishment. Hibernate Envers
 * records each change in sistema_contactrl. Only the installation id and the account are declared
 * not null. The four scope references may each be null, and nothing here requires any of them to
 * be set. The full constructor fills every field in one step, while the empty one is the
 * no-argument form JPA requires.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "contactrl", schema = "sistema")
@Audited
@AuditTable(value = "sistema_contactrl")
public class ContaCtrlR extends EntidadeBaseR {

	private static final long serialVersionUID = -8374184865813182168L;

	/**
	 * Stored as a plain integer column, not a relation, so the installation is referenced by
	 * number only and no join is loaded for it.
	 */
	@Column(name = "instalacaoid", nullable = false)
	private Integer instalacaoId;

	/**
	 * ManyToOne with the default fetch type, which JPA defines as eager, so the group is loaded
	 * together with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "empresagrupoid", referencedColumnName = "id")
	private EmpresaGrupoR empresaGrupo;

	@ManyToOne
	@JoinColumn(name = "estabelecimentogrupoid", referencedColumnName = "id")
	private EstabelecimentoGrupoR estabelecimentoGrupo;

	@ManyToOne
	@JoinColumn(name = "empresaid", referencedColumnName = "id")
	private EmpresaR empresa;

	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
	private EstabelecimentoR estabelecimento;

	/**
	 * This join column is declared NOT NULL, so a schema built from this mapping rejects a row
	 * saved without an account.
	 */
	@ManyToOne
	@JoinColumn(name = "contaid", referencedColumnName = "id", nullable = false)
	private ContaR conta;

	/**
	 * Passes id to EntidadeBaseR and assigns the rest directly without checks, so nulls are
	 * accepted here even for the not-null account and installation id.
	 */
	public ContaCtrlR(Long id, Integer instalacaoId, EmpresaGrupoR empresaGrupo, EstabelecimentoGrupoR estabelecimentoGrupo, EmpresaR empresa, EstabelecimentoR estabelecimento, ContaR conta) {
		super(id);
		this.instalacaoId = instalacaoId;
		this.empresaGrupo = empresaGrupo;
		this.estabelecimentoGrupo = estabelecimentoGrupo;
		this.empresa = empresa;
		this.estabelecimento = estabelecimento;
		this.conta = conta;
	}

	public ContaCtrlR() {
		super();
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public EmpresaGrupoR getEmpresaGrupo() {
		return empresaGrupo;
	}

	public void setEmpresaGrupo(EmpresaGrupoR empresaGrupo) {
		this.empresaGrupo = empresaGrupo;
	}

	public EstabelecimentoGrupoR getEstabelecimentoGrupo() {
		return estabelecimentoGrupo;
	}

	public void setEstabelecimentoGrupo(EstabelecimentoGrupoR estabelecimentoGrupo) {
		this.estabelecimentoGrupo = estabelecimentoGrupo;
	}

	public EmpresaR getEmpresa() {
		return empresa;
	}

	public void setEmpresa(EmpresaR empresa) {
		this.empresa = empresa;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public ContaR getConta() {
		return conta;
	}

	public void setConta(ContaR conta) {
		this.conta = conta;
	}
}
