/*
 * Flat view of an attendance for the POS screen. It carries the attendance's id, code and
 * identifier, its monetary totals, its occupation, a locator, its sale-order payments and a
 * reduced environment. Instances are built either from an Atendimento entity or from explicit
 * values. Monetary fields stay null unless the full constructor or a setter fills them; totalPago
 * is the only one that starts at zero.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.MzkEntidade;
import br.com.norterel.modelo.erp.pos.Atendimento;
import br.com.norterel.modelo.erp.pos.reduzido.AmbienteR;
import br.com.norterel.modelo.erp.venda.PedidoVendaPagamento;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class AtendimentoPOSDTO extends MzkEntidade {

	private static final long serialVersionUID = 6329259143665079918L;

	private Long id;
	private String codigo;
	private String identificador;
	private BigDecimal subtotal;
	private BigDecimal comissao;
	private BigDecimal desconto;
	private BigDecimal total;
	/**
	 * Starts at zero so a freshly built view reports nothing paid. The full constructor can
	 * overwrite this with null.
	 */
	private BigDecimal totalPago = BigDecimal.ZERO;
	private OcupacaoPOSDTO ocupacao;
	private String localizador;
	/**
	 * Holds PedidoVendaPagamento entities directly rather than DTOs.
	 */
	private List<PedidoVendaPagamento> pagamentos;
	private AmbienteR ambiente;

	public AtendimentoPOSDTO() {
		super();
	}

	public AtendimentoPOSDTO(Long id) {
		super();
		this.id = id;
	}

	public AtendimentoPOSDTO(Long id, String codigo, String identificador) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.identificador = identificador;
	}

	/**
	 * The atendimento argument must be non-null, since getId is called on it first. Only id,
	 * codigo, identificador and the environment are copied; the totals, occupation, locator and
	 * payments are left at their defaults.
	 */
	public AtendimentoPOSDTO(Atendimento atendimento) {
		super();
		this.id = atendimento.getId();
		this.codigo = atendimento.getCodigo();
		this.identificador = atendimento.getIdentificador();
		// A new AmbienteR is built from just the environment's id and nome, and stays null when
		// the attendance has no environment.
		this.ambiente = Objects.nonNull(atendimento.getAmbiente())
				? new AmbienteR(atendimento.getAmbiente().getId(), atendimento.getAmbiente().getNome())
				: null;
	}

	/**
	 * Every value is stored as given, including the payments list, which is kept by reference.
	 */
	public AtendimentoPOSDTO(Long id, String codigo, String identificador, BigDecimal subtotal, BigDecimal comissao, BigDecimal desconto,
			BigDecimal total, BigDecimal totalPago, OcupacaoPOSDTO ocupacao, String localizador, List<PedidoVendaPagamento> pagamentos,
			AmbienteR ambiente) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.identificador = identificador;
		this.subtotal = subtotal;
		this.comissao = comissao;
		this.desconto = desconto;
		this.total = total;
		this.totalPago = totalPago;
		this.ocupacao = ocupacao;
		this.localizador = localizador;
		this.pagamentos = pagamentos;
		this.ambiente = ambiente;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public BigDecimal getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public BigDecimal getComissao() {
		return comissao;
	}

	public void setComissao(BigDecimal comissao) {
		this.comissao = comissao;
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public BigDecimal getTotalPago() {
		return totalPago;
	}

	public void setTotalPago(BigDecimal totalPago) {
		this.totalPago = totalPago;
	}

	public OcupacaoPOSDTO getOcupacao() {
		return ocupacao;
	}

	public void setOcupacao(OcupacaoPOSDTO ocupacao) {
		this.ocupacao = ocupacao;
	}

	public String getLocalizador() {
		return localizador;
	}

	public void setLocalizador(String localizador) {
		this.localizador = localizador;
	}

	public List<PedidoVendaPagamento> getPagamentos() {
		return pagamentos;
	}

	public void setPagamentos(List<PedidoVendaPagamento> pagamentos) {
		this.pagamentos = pagamentos;
	}

	public AmbienteR getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(AmbienteR ambiente) {
		this.ambiente = ambiente;
	}

}
