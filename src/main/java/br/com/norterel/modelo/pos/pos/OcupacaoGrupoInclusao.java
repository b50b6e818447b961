/*
 * Maps a pos.ocupacaogrupoinclusao row, an audited group that belongs to one Ocupacao, may name a
 * VendedorR and owns a list of OcupacaoGrupoInclusaoItem children. The ocupacao field holds the
 * foreign key behind Ocupacao.ocupacaoGrupoInclusoes. This entity in turn cascades every operation
 * to its own items, which point back through their ocupacaoGrupoInclusao field.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "ocupacaogrupoinclusao",
	   schema = "pos",
	   indexes = {
	  	@Index(name = "ocupacaogrupoinclusao_pkey", columnList = "id", unique = true),
	  	@Index(name = "ocupacaogrupoinclusao_uuid_u", columnList = "uuid", unique = true),
	  	@Index(name = "ocupacaogrupoinclusao_ocupacao_fkey", columnList = "ocupacaoid"),
	  	@Index(name = "ocupacaogrupoinclusao_vendedor_fkey", columnList = "vendedorid")
	})
@SequenceGenerator(name = "id", sequenceName = "pos.ocupacaogrupoinclusao_id_seq", schema = "pos", allocationSize = 1)
@Audited
@AuditTable(value = "pos_ocupacaogrupoinclusao")
@MozaikoAtributoPrincipal("codigo")
public class OcupacaoGrupoInclusao extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -6688416643316097097L;

	@Column
    private String codigo; 
    
	// @JsonIgnore keeps the parent out of JSON in both directions. A group rebuilt from JSON
	// therefore has a null ocupacao and fails @NotNull until setOcupacao is called.
	@NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "ocupacaoid", referencedColumnName = "id", nullable = false)
	private Ocupacao ocupacao; 
    
    // Optional: the join column allows null and no validation is declared.
    @ManyToOne
    @JoinColumn(name = "vendedorid", referencedColumnName = "id")
	private VendedorR vendedor; 
	
	// Loaded eagerly with no @Fetch mode given, unlike the lists in Ocupacao, which use SUBSELECT.
	@Valid
	@OneToMany(mappedBy = "ocupacaoGrupoInclusao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OcupacaoGrupoInclusaoItem> ocupacaoGrupoInclusaoItens = new ArrayList<OcupacaoGrupoInclusaoItem>(); 
    
	public OcupacaoGrupoInclusao() {

	}
	
	// Sets only situacao and the parent; the caller still has to add the group to
	// ocupacao.getOcupacaoGrupoInclusoes() for a save of the parent to cascade to it.
	public OcupacaoGrupoInclusao(final Integer situacao, final Ocupacao ocupacao) {
		super(situacao);
		this.ocupacao = ocupacao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Ocupacao getOcupacao() {
		return ocupacao;
	}

	public void setOcupacao(Ocupacao ocupacao) {
		this.ocupacao = ocupacao;
	}

	public VendedorR getVendedor() {
		return vendedor;
	}

	public void setVendedor(VendedorR vendedor) {
		this.vendedor = vendedor;
	}

	public List<OcupacaoGrupoInclusaoItem> getOcupacaoGrupoInclusaoItens() {
		return ocupacaoGrupoInclusaoItens;
	}

	public void setOcupacaoGrupoInclusaoItens(List<OcupacaoGrupoInclusaoItem> ocupacaoGrupoInclusaoItens) {
		this.ocupacaoGrupoInclusaoItens = ocupacaoGrupoInclusaoItens;
	}

}
