package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstPisDTO;
import br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstipiDTO;

import java.io.Serializable;

/**
 * Holds one DTO for each of the four CST kinds, and any of them may be null. The empty constructor
 * leaves all four null. Java serialization of this object also needs every non-null referenced DTO
 * to be Serializable, or writing it throws NotSerializableException.
 */
public class TributoCombinacaoCstFiscalDTO implements Serializable {

	private static final long serialVersionUID = 3357465582128955882L;

	private CsticmsDTO csticms;
	
	private CstipiDTO cstipi;
	
	private CstPisDTO cstPis;
	
	private CstCofinsDTO cstCofins;

	public TributoCombinacaoCstFiscalDTO() {
	}

	/**
	 * 
	 * @param csticms
	 * @param cstipi
	 * @param cstPis
	 * @param cstCofins
	 */
	public TributoCombinacaoCstFiscalDTO(CsticmsDTO csticms, CstipiDTO cstipi, CstPisDTO cstPis, CstCofinsDTO cstCofins) {
		this.csticms = csticms;
		this.cstipi = cstipi;
		this.cstPis = cstPis;
		this.cstCofins = cstCofins;
	}

	/**
	 * @return the csticms
	 */
	public CsticmsDTO getCsticms() {
		return csticms;
	}

	/**
	 * @param csticms the csticms to set
	 */
	public void setCsticms(CsticmsDTO csticms) {
		this.csticms = csticms;
	}

	/**
	 * @return the cstipi
	 */
	public CstipiDTO getCstipi() {
		return cstipi;
	}

	/**
	 * @param cstipi the cstipi to set
	 */
	public void setCstipi(CstipiDTO cstipi) {
		this.cstipi = cstipi;
	}

	/**
	 * @return the cstPis
	 */
	public CstPisDTO getCstPis() {
		return cstPis;
	}

	/**
	 * @param cstPis the cstPis to set
	 */
	public void setCstPis(CstPisDTO cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * @return the cstCofins
	 */
	public CstCofinsDTO getCstCofins() {
		return cstCofins;
	}

	/**
	 * @param cstCofins the cstCofins to set
	 */
	public void setCstCofins(CstCofinsDTO cstCofins) {
		this.cstCofins = cstCofins;
	}
	

}
