/*
 * Maps a pos.ocupacao row that links an EstabelecimentoR, a UsuarioR and a ModalidadeR, and
 * optionally an AtendimentoR. It holds the bloqueado, conferido and taxaServico flags, a required
 * inicio and an optional conclusao. It owns four child lists (pedidos, grupo inclusoes, itens and
 * posicoes), each cascaded and loaded eagerly, with each child holding the ocupacao foreign key.
 * The modality type code goes through ModalidadeEnum in the constructor, getter and setter, so
 * values passing those paths match the value of an enum constant.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.pos.enumerador.ModalidadeEnum;
import br.com.norterel.modelo.erp.pos.reduzido.AtendimentoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers records each change to this entity in pos_ocupacao. Ids come from pos.ocupacao_id_seq,
 * one value per insert, because allocationSize is 1.
 */
@Entity
@Table(name = "ocupacao",
	   schema = "pos",
	   indexes = {
	  	@Index(name = "pos_ocupacao_pkey", columnList = "id", unique = true),
	  	@Index(name = "pos_ocupacao_atendimento_fkey", columnList = "atendimentoid"),
	  	@Index(name = "pos_ocupacao_estabelecimento_fkey", columnList = "estabelecimentoid"),
	  	@Index(name = "pos_ocupacao_modalidade_fkey", columnList = "modalidadeid"),
	  	@Index(name = "pos_ocupacao_usuario_fkey", columnList = "usuarioid")
	})
@SequenceGenerator(name = "id", sequenceName = "pos.ocupacao_id_seq", schema = "pos", allocationSize = 1)
@Audited
@AuditTable(value = "pos_ocupacao")
@MozaikoAtributoPrincipal("codigo")
public class Ocupacao extends EntidadeBaseSituacaoMovimento {
	
	private static final long serialVersionUID = 6324048414171621960L;

	@Column
    private String codigo;
	
	@OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;
	
	// Unlike the other three links, this join column accepts null, so an ocupacao can exist
	// without an atendimento.
	@OneToOne
    @JoinColumn(name = "atendimentoid", referencedColumnName = "id")
	private AtendimentoR atendimento;
	
	@OneToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	private UsuarioR usuario;
	
	@OneToOne
    @JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
	private ModalidadeR modalidade;
	
	@Column(name = "atendimentoidentificador")
	private String atendimentoIdentificador;
	
	// Kept as a raw Integer. The constructor, getter and setter all route it through
	// ModalidadeEnum.fromValue(...).getValue(), so a code is stored and returned as the value of
	// whichever constant fromValue picks for it.
	@NotNull
	@Column(name = "modalidadetipo")
	@MozaikoFormatterEnum(enumerador = ModalidadeEnum.class)
	private Integer modalidadeTipo; 
	
	// bloqueado and conferido must be non-null to validate, while bloqueadoObservacao may stay
	// null.
	@NotNull
	@Column(name = "bloqueado")
	private Boolean bloqueado;
	
	@Column(name = "bloqueadoobservacao")
	private String bloqueadoObservacao;
	
	// Neither fee field is set by the long constructor or marked @NotNull, so both stay null until
	// their setters run.
	@Column(name = "taxadeservico")
	private Boolean taxaServico;
	
	@Column(name = "taxadeservicopercentual")
	private BigDecimal taxadeServicoPercentual;
	
	@NotNull
	@Column(name = "conferido")
	private Boolean conferido;
	
	// inicio must be present to validate, while conclusao below may stay null.
	@NotNull
	@MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;
	
	@MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	@Column
    private String observacao;
	
	// Only the pedido list carries a managed reference, so Jackson writes OcupacaoPedido children
	// and expects their back reference. The other lists rely on their element mappings, such as
	// @JsonIgnore on OcupacaoGrupoInclusao.ocupacao.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "ocupacao-pedido")
	@OneToMany(mappedBy = "ocupacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OcupacaoPedido> ocupacaoPedidos = new ArrayList<OcupacaoPedido>();
	
	// SUBSELECT fetches this list, like the other three, with its own select keyed by the parents
	// already loaded, instead of joining it into the parent's query.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "ocupacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusoes = new ArrayList<OcupacaoGrupoInclusao>();
	
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "ocupacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OcupacaoItem> ocupacaoItens = new ArrayList<OcupacaoItem>();
	
	// Each child must have its ocupacao field set to this instance, because mappedBy leaves the
	// foreign key to the child side.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "ocupacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OcupacaoPosicao> ocupacaoPosicoes = new ArrayList<OcupacaoPosicao>();
	
	// Leaves every field at its default, including the four empty lists.
	public Ocupacao() {
		
	}

	// Fills every scalar and link field except taxaServico and taxadeServicoPercentual; the child
	// lists start empty.
	public Ocupacao(final Integer situacao, final String codigo,final EstabelecimentoR estabelecimento,
				    final AtendimentoR atendimento,
				    final UsuarioR usuario,	final ModalidadeR modalidade,
				    final String atendimentoIdentificador,
				    final Integer modalidadeTipo,
				    final Boolean bloqueado,
				    final String bloqueadoObservacao,
				    final Boolean conferido,
				    final Calendar inicio,
				    final Calendar conclusao,
				    final String observacao
			  ) {
		// situacao goes to the EntidadeBaseSituacaoMovimento constructor.
		super(situacao);
		this.codigo = codigo;
		this.estabelecimento = estabelecimento;
		this.atendimento = atendimento;
		this.usuario = usuario;
		this.modalidade = modalidade;
		this.atendimentoIdentificador = atendimentoIdentificador;
		// Normalizes the code through the enum; for example, a modalidadeTipo of 1 is stored as
		// ModalidadeEnum.fromValue(1).getValue().
		this.modalidadeTipo = ModalidadeEnum.fromValue(modalidadeTipo).getValue();
		this.bloqueado = bloqueado;
		this.bloqueadoObservacao = bloqueadoObservacao;
		this.conferido = conferido;
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.observacao = observacao;
	}
	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public AtendimentoR getAtendimento() {
		return atendimento;
	}

	public void setAtendimento(AtendimentoR atendimento) {
		this.atendimento = atendimento;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public ModalidadeR getModalidade() {
		return modalidade;
	}

	public void setModalidade(ModalidadeR modalidade) {
		this.modalidade = modalidade;
	}

	public String getAtendimentoIdentificador() {
		return atendimentoIdentificador;
	}

	public void setAtendimentoIdentificador(String atendimentoIdentificador) {
		this.atendimentoIdentificador = atendimentoIdentificador;
	}

	public Integer getModalidadeTipo() {
		// Passes the stored code through the enum again on each read, instead of returning the
		// field as it is.
		return ModalidadeEnum.fromValue(modalidadeTipo).getValue();
	}

	public void setModalidadeTipo(Integer modalidadeTipo) {
		this.modalidadeTipo = ModalidadeEnum.fromValue(modalidadeTipo).getValue();
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public String getBloqueadoObservacao() {
		return bloqueadoObservacao;
	}

	public void setBloqueadoObservacao(String bloqueadoObservacao) {
		this.bloqueadoObservacao = bloqueadoObservacao;
	}

	public Boolean getTaxaServico() {
		return taxaServico;
	}

	public void setTaxaServico(Boolean taxaServico) {
		this.taxaServico = taxaServico;
	}
	
	public BigDecimal getTaxadeServicoPercentual() {
		return taxadeServicoPercentual;
	}

	public void setTaxadeServicoPercentual(BigDecimal taxadeServicoPercentual) {
		this.taxadeServicoPercentual = taxadeServicoPercentual;
	}

	public Boolean getConferido() {
		return conferido;
	}

	public void setConferido(Boolean conferido) {
		this.conferido = conferido;
	}

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public List<OcupacaoPedido> getOcupacaoPedidos() {
		return ocupacaoPedidos;
	}

	// Replaces the list reference; children in the new list still need their ocupacao set.
	public void setOcupacaoPedidos(List<OcupacaoPedido> ocupacaoPedidos) {
		this.ocupacaoPedidos = ocupacaoPedidos;
	}
	
	public List<OcupacaoGrupoInclusao> getOcupacaoGrupoInclusoes() {
		return ocupacaoGrupoInclusoes;
	}

	public void setOcupacaoGrupoInclusoes(List<OcupacaoGrupoInclusao> ocupacaoGrupoInclusoes) {
		this.ocupacaoGrupoInclusoes = ocupacaoGrupoInclusoes;
	}

	// Returns the live list, so adding to it changes what a save of this ocupacao cascades.
	public List<OcupacaoItem> getOcupacaoItens() {
		return ocupacaoItens;
	}

	public void setOcupacaoItens(List<OcupacaoItem> ocupacaoItens) {
		this.ocupacaoItens = ocupacaoItens;
	}

	public List<OcupacaoPosicao> getOcupacaoPosicoes() {
		return ocupacaoPosicoes;
	}

	public void setOcupacaoPosicoes(List<OcupacaoPosicao> ocupacaoPosicoes) {
		this.ocupacaoPosicoes = ocupacaoPosicoes;
	}

}
