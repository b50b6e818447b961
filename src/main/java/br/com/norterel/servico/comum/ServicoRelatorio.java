/*
 * Routes a custom report request to the module report repositories, asking each in turn whether it
 * handles the given type. The first one that accepts builds and returns the report as a
 * StringBuilder. The order is fixed (adm, compra, venda, estoque, manufatura, fiscal, pos,
 * financeiro, uniao, sistema), so if two modules accept the same type, the earlier one wins.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.erp.adm.relatorio.AdmRelatorio;
import br.com.norterel.repositorio.erp.compra.relatorio.CompraRelatorio;
import br.com.norterel.repositorio.erp.estoque.relatorio.EstoqueRelatorio;
import br.com.norterel.repositorio.erp.financeiro.relatorio.FinanceiroRelatorio;
import br.com.norterel.repositorio.erp.fiscal.relatorio.FiscalRelatorio;
import br.com.norterel.repositorio.erp.manufatura.relatorio.ManufaturaRelatorio;
import br.com.norterel.repositorio.erp.pos.relatorio.PosRelatorio;
import br.com.norterel.repositorio.erp.sistema.relatorio.SistemaRelatorio;
import br.com.norterel.repositorio.erp.uniao.relatorio.UniaoRelatorio;
import br.com.norterel.repositorio.erp.venda.relatorio.VendaRelatorio;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServicoRelatorio {
    @Autowired AdmRelatorio admRelatorio;
    @Autowired CompraRelatorio compraRelatorio;
    @Autowired VendaRelatorio vendaRelatorio;
    @Autowired EstoqueRelatorio estoqueRelatorio;
    @Autowired ManufaturaRelatorio manufaturaRelatorio;
    @Autowired FiscalRelatorio fiscalRelatorio;
    @Autowired PosRelatorio posRelatorio;
    @Autowired FinanceiroRelatorio financeiroRelatorio;
    @Autowired UniaoRelatorio uniaoRelatorio;
    @Autowired SistemaRelatorio sistemaRelatorio;
	
	/**
	 * The filter list is passed through unchanged to the chosen repository; this class only picks
	 * which module handles the type.
	 */
	public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro,Integer	tipo ){
		
		if (admRelatorio.verificaEntidadeEnum(tipo)) {
			return admRelatorio.pegarRepositorio(filtro,tipo);
		}
		if (compraRelatorio.verificaEntidadeEnum(tipo)) {
			return compraRelatorio.pegarRepositorio(filtro,tipo);
		}
		if (vendaRelatorio.verificaEntidadeEnum(tipo)) {
			return vendaRelatorio.pegarRepositorio(filtro,tipo);
		}
	
		if (estoqueRelatorio.verificaEntidadeEnum(tipo)) {
			return estoqueRelatorio.pegarRepositorio(filtro,tipo);
		}
		if (manufaturaRelatorio.verificaEntidadeEnum(tipo)) {
			return manufaturaRelatorio.pegarRepositorio(filtro,tipo);
		}
		if (fiscalRelatorio.verificaEntidadeEnum(tipo)) {
			return fiscalRelatorio.pegarRepositorio(filtro,tipo);
		}
		if (posRelatorio.verificaEntidadeEnum(tipo)) {
			return posRelatorio.pegarRepositorio(filtro,tipo);
		}
		if (financeiroRelatorio.verificaEntidadeEnum(tipo)) {
			return financeiroRelatorio.pegarRepositorio(filtro,tipo);
		}
		if (uniaoRelatorio.verificaEntidadeEnum(tipo)) {
			return uniaoRelatorio.pegarRepositorio(filtro,tipo);
		}
		if (sistemaRelatorio.verificaEntidadeEnum(tipo)) {
			return sistemaRelatorio.pegarRepositorio(filtro,tipo);
		}
		// An unrecognised type returns an empty builder instead of raising an error, so callers
		// must treat an empty result as "no module matched".
		return new StringBuilder();
	}
}
