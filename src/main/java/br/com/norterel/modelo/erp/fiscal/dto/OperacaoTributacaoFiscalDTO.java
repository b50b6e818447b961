/*
 * Groups the tax data of one operation: an id, a livroFiscal code, a nested
 * EnquadramentoLegalIpiDTO, a nested TributoCombinacaoFiscalDTO and a list of
 * OperacaoTributacaoGrupoCFOPFiscalDTO entries. The list starts empty, so an instance from the
 * no-argument constructor can be added to at once.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Manter informações de tributação para uma operação.
 *
 */
public class OperacaoTributacaoFiscalDTO implements Serializable{
	
	private static final long serialVersionUID = 7914163359564115260L;
	
	private Long id;
	//livro fiscal
	private Integer livroFiscal;
	//enquadramento ipi
	private EnquadramentoLegalIpiDTO enquadramentoLegalIpi;
	//tributos-csts
	private TributoCombinacaoFiscalDTO tributoCombinacaoFiscal;
	//cfop por tributação 
	private List<OperacaoTributacaoGrupoCFOPFiscalDTO> operacaoTributacaoGrupoCFOPFiscais = new ArrayList<>();
	
	/**
	 * Construtor padrão
	 */
	public OperacaoTributacaoFiscalDTO() {
		
	}
	
	/**
	 * Contrutor com parâmetros
	 * @param id
	 * @param livroFiscal
	 * @param enquadramentoLegalIpi
	 * @param operacaoTributacaoGrupoCFOPFiscais
	 */
	public OperacaoTributacaoFiscalDTO(Long id, Integer livroFiscal, EnquadramentoLegalIpiDTO enquadramentoLegalIpi,
			List<OperacaoTributacaoGrupoCFOPFiscalDTO> operacaoTributacaoGrupoCFOPFiscais) {
		// tributoCombinacaoFiscal is not a parameter, so after this constructor it stays null
		// until setTributoCombinacaoFiscal is called.
		this.id = id;
		this.livroFiscal = livroFiscal;
		this.enquadramentoLegalIpi = enquadramentoLegalIpi;
		// Replaces the empty default with the caller's own reference, not a copy. Passing null
		// leaves the field null, and later changes to the caller's list show up here.
		this.operacaoTributacaoGrupoCFOPFiscais = operacaoTributacaoGrupoCFOPFiscais;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getLivroFiscal() {
		return livroFiscal;
	}
	public void setLivroFiscal(Integer livroFiscal) {
		this.livroFiscal = livroFiscal;
	}
	public EnquadramentoLegalIpiDTO getEnquadramentoLegalIpi() {
		return enquadramentoLegalIpi;
	}
	public void setEnquadramentoLegalIpi(EnquadramentoLegalIpiDTO enquadramentoLegalIpi) {
		this.enquadramentoLegalIpi = enquadramentoLegalIpi;
	}
	public TributoCombinacaoFiscalDTO getTributoCombinacaoFiscal() {
		return tributoCombinacaoFiscal;
	}
	public void setTributoCombinacaoFiscal(TributoCombinacaoFiscalDTO tributoCombinacaoFiscal) {
		this.tributoCombinacaoFiscal = tributoCombinacaoFiscal;
	}
	/**
	 * Returns the stored list itself, so adding to the result changes this object.
	 */
	public List<OperacaoTributacaoGrupoCFOPFiscalDTO> getOperacaoTributacaoGrupoCFOPFiscais() {
		return operacaoTributacaoGrupoCFOPFiscais;
	}
	public void setOperacaoTributacaoGrupoCFOPFiscais(
			List<OperacaoTributacaoGrupoCFOPFiscalDTO> operacaoTributacaoGrupoCFOPFiscais) {
		this.operacaoTributacaoGrupoCFOPFiscais = operacaoTributacaoGrupoCFOPFiscais;
	}
}
