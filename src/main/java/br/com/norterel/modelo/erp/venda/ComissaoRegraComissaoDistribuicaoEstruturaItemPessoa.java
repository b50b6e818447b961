/*
 * Binds one person to a commission distribution item of a rule, with its own code and active flag.
 * It is the owning side of the one-to-one with ComissaoRegraComissaoDistribuicaoEstruturaItem, so
 * its join column is what links the two rows, and the item cascades every operation to it.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "comissaoregracomissaodistribuicaoestruturaitem_pessoa", schema = "vendas", indexes = {
		@Index(name = "comissaoregracomissaodistribuicaoestruturai_pessoa_pkey", columnList = "id", unique = true),
		@Index(name = "comissaoregracomissaodistribuicaoestrutui_comissaorcdei_fkey", columnList = "comissaoregracomissaodistribuicaoestruturaitemid"),
		@Index(name = "comissaoregracomissaodistribuicaoestrutui_pessoa_pessoa_fkey", columnList = "pessoaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas"
		+ "." + "comissaoregracomissaodistribuicaoestruturaitem_pessoa_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaoregracomissaodistribuicaoestruturaitem_pessoa")
public class ComissaoRegraComissaoDistribuicaoEstruturaItemPessoa extends EntidadeBase<Long> {

	private static final long serialVersionUID = 8127592029161722123L;
	
	@Column()
	private String codigo;
	// Defaults to TRUE so a new row passes @NotNull.
	@NotNull
	private Boolean ativo = Boolean.TRUE;
	
	// DEFINICAO DA COMISSAO PARA PESSOA, ORGANIZACAO OU DEPARTAMENTO
	@NotNull
	@ManyToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
	private PessoaR pessoa;
	
	// This field writes the non-null item id. Jackson omits it on output and restores it from the
	// enclosing item on input.
	@NotNull
	@OneToOne
	@JsonBackReference("comissao-regra-comissao-distribuicao-estrutura-item-pessoa")
	@JoinColumn(name = "comissaoregracomissaodistribuicaoestruturaitemid", referencedColumnName = "id", nullable = false)
	private ComissaoRegraComissaoDistribuicaoEstruturaItem comissaoRegraComissaoDistribuicaoEstruturaItem;
	

	public String getCodigo() {
		return codigo;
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

	// The person relation has no cascade, so the PessoaR given here must already be persisted.
	// Because it is many-to-one, the same person may back many rows.
	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(PessoaR pessoa) {
		this.pessoa = pessoa;
	}

	public ComissaoRegraComissaoDistribuicaoEstruturaItem getComissaoRegraComissaoDistribuicaoEstruturaItem() {
		return comissaoRegraComissaoDistribuicaoEstruturaItem;
	}

	// Must receive the item this row belongs to, otherwise the item's inverse one-to-one finds
	// nothing to load.
	public void setComissaoRegraComissaoDistribuicaoEstruturaItem(
			ComissaoRegraComissaoDistribuicaoEstruturaItem comissaoRegraComissaoDistribuicaoEstruturaItem) {
		this.comissaoRegraComissaoDistribuicaoEstruturaItem = comissaoRegraComissaoDistribuicaoEstruturaItem;
	}
}
