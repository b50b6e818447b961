/*
 * Audited reduced entity for sistema.pessoactrl that links a person to an installation and can
 * narrow that link to a company group, establishment group, company or establishment. The
 * installation id and the person join are both declared not null. The four scope joins are
 * nullable and independent of one another. Envers writes history rows to sistema_pessoactrl.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoactrl", schema = "sistema")
@Audited
@AuditTable(value = "sistema_pessoactrl")
public class PessoaCtrlR extends EntidadeBaseR {

	private static final long serialVersionUID = 5604999678793559684L;

	/**
	 * Held as a raw id, so reading this entity loads no installation object. It must be set before
	 * insert because the column is declared not null.
	 */
	@Column(name = "instalacaoid", nullable = false)
	private Integer instalacaoId;

	/**
	 * ManyToOne defaults to eager fetching, so each of the four scope references is loaded
	 * together with the row when it is present.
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
	 * The person join column is NOT NULL in a schema built from this mapping, so an instance can
	 * only be stored once pessoa is set.
	 */
	@ManyToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
	private PessoaR pessoa;

	/**
	 * Passes id to EntidadeBaseR and assigns each reference as given. Null scope arguments stay
	 * null, and no argument is validated here.
	 */
	public PessoaCtrlR(Long id, Integer instalacaoId, EmpresaGrupoR empresaGrupo, EstabelecimentoGrupoR estabelecimentoGrupo, EmpresaR empresa, EstabelecimentoR estabelecimento, PessoaR pessoa) {
		super(id);
		this.instalacaoId = instalacaoId;
		this.empresaGrupo = empresaGrupo;
		this.estabelecimentoGrupo = estabelecimentoGrupo;
		this.empresa = empresa;
		this.estabelecimento = estabelecimento;
		this.pessoa = pessoa;
	}

	public PessoaCtrlR() {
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

	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(PessoaR pessoa) {
		this.pessoa = pessoa;
	}
}
