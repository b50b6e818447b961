/*
 * Extends Filtro with report filter criteria: ModeloDTO selection lists, three DataDTO ranges each
 * paired with start and end hour strings, a numeroNf value, a nature DTO, integer enum codes for
 * situation, grouping, ordering, model and format, and competence Calendars. Both constructors
 * create the nature DTO, and one of them also passes a registro value up to Filtro. Apart from the
 * observation text, which has a setter, the fields are exposed through getters only.
 */
package br.com.norterel.modelo.erp.financeiro.filtro.Relatorio;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraNaturezaDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraAgrupadoPorEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraModeloEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraOrdenarPorEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraSituacaoEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * <b>Título:</b> MovimentacaoFinanceiraFiltro.<br>
 * 
 */
public class MovimentacaoFinanceiraFiltro extends Filtro {

	private static final long serialVersionUID = 5147329676677051259L;

	/**
	 * These four lists have no initializer and stay null until assigned, while contasGerenciais
	 * starts as an empty list, so code iterating them must treat the two groups differently.
	 */
	private List<ModeloDTO> estabelecimentos;
	private List<ModeloDTO> formasDePagamento;
	private List<ModeloDTO> contas;
	private List<ModeloDTO> favorecidos;
	private List<ModeloDTO> contasGerenciais = new ArrayList<ModeloDTO>();
	private DataDTO emissao;
	/**
	 * Hour bounds are kept as raw strings beside the DataDTO range; this class enforces no format
	 * and no order between start and end.
	 */
	private String emissaoHoraIninal;
	private String emissaoHoraFinal;
	private DataDTO vencimento;
	private String vencimentoHoraIninal;
	private String vencimentoHoraFinal;
	private DataDTO inclusao;
	private String inclusaoHoraIninal;
	private String inclusaoHoraFinal;
	private Long numeroNf;
	/**
	 * Not null right after construction, because both constructors create it, and this class has
	 * no setter to replace it.
	 */
	private MovimentacaoFinanceiraNaturezaDTO natureza;
	private Integer situacao = MovimentacaoFinanceiraSituacaoEnum.TODOS.getValue();
	private Integer agruparPor = MovimentacaoFinanceiraAgrupadoPorEnum.EMISSAO.getValue();
	private Integer ordenarPor = MovimentacaoFinanceiraOrdenarPorEnum.VENCIMENTO_PAGAMENTO.getValue();
	private Integer modelo = MovimentacaoFinanceiraModeloEnum.EMISSAO.getValue();
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();
	/**
	 * The competence limits are Calendars marked with MozaikoData, not a DataDTO range like the
	 * other dates, and both start null.
	 */
	@MozaikoData
	private Calendar competenciaInicial;
	@MozaikoData
	private Calendar competenciaFinal;
	private String Observacao;
	
	public MovimentacaoFinanceiraFiltro() {
		this.natureza = new MovimentacaoFinanceiraNaturezaDTO();
	}

	/**
	 * Forwards registro to the Filtro constructor, then repeats the nature DTO creation done by
	 * the no-argument constructor.
	 */
	public MovimentacaoFinanceiraFiltro(Integer registro) {
		super(registro);
		this.natureza = new MovimentacaoFinanceiraNaturezaDTO();
	}
	
	public List<ModeloDTO> getEstabelecimentos() {
		return estabelecimentos;
	}

	public List<ModeloDTO> getFormasDePagamento() {
		return formasDePagamento;
	}

	public List<ModeloDTO> getContas() {
		return contas;
	}

	public List<ModeloDTO> getFavorecidos() {
		return favorecidos;
	}

	public List<ModeloDTO> getContasGerenciais() {
		return contasGerenciais;
	}

	public DataDTO getEmissao() {
		return emissao;
	}

	public String getEmissaoHoraIninal() {
		return emissaoHoraIninal;
	}

	public String getEmissaoHoraFinal() {
		return emissaoHoraFinal;
	}

	public DataDTO getVencimento() {
		return vencimento;
	}

	public String getVencimentoHoraIninal() {
		return vencimentoHoraIninal;
	}

	public String getVencimentoHoraFinal() {
		return vencimentoHoraFinal;
	}

	public DataDTO getInclusao() {
		return inclusao;
	}

	public String getInclusaoHoraIninal() {
		return inclusaoHoraIninal;
	}

	public String getInclusaoHoraFinal() {
		return inclusaoHoraFinal;
	}

	public Long getNumeroNf() {
		return numeroNf;
	}

	public MovimentacaoFinanceiraNaturezaDTO getNatureza() {
		return natureza;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public Integer getAgruparPor() {
		return agruparPor;
	}

	public Integer getOrdenarPor() {
		return ordenarPor;
	}

	public Integer getModelo() {
		return modelo;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public Calendar getCompetenciaInicial() {
		return competenciaInicial;
	}

	public Calendar getCompetenciaFinal() {
		return competenciaFinal;
	}

	public String getObservacao() {
		return Observacao;
	}

	public void setObservacao(String observacao) {
		Observacao = observacao;
	}

}
