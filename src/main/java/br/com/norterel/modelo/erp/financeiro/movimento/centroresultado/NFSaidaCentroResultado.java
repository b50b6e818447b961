/*
 * Maps an outgoing invoice onto result-center movement entries. The constructor keeps the invoice,
 * the status and the nature, checks that the invoice is present and has items, and then iterates
 * items, their result dimensions and each dimension's allocations. It creates one
 * CentroResultadoMovimento per allocation and appends it through the inherited adicionar, and
 * listar returns them afterwards.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.venda.NFSaida;

public class NFSaidaCentroResultado extends MovimentoCentroResultado {

	private NFSaida nfSaida;
	private StatusMovimentoEnum statusMovimento;
	/**
	 * The constructor always sets this field. It must be non-null whenever an allocation is
	 * reached.
	 */
	private TituloNaturezaEnum natureza = null;

	public NFSaidaCentroResultado(NFSaida nfSaida, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
		this.nfSaida = nfSaida;
		this.statusMovimento = statusMovimento;
		this.natureza = natureza;
		validaNFSaida();
		// Validating first guarantees that the walk never dereferences a null invoice or a null
		// item list.
		montaListaCentroResultadoMovimento();
	}

	private void validaNFSaida() {
		if (null == nfSaida) {
			throw new AplicacaoException("Nota fiscal de saída não pode ser nulo.");
		}
		// Only an empty item list is an error. Null dimension or allocation collections later on
		// contribute nothing.
		if (nfSaida.getNfSaidaItens().size() == 0) {
			throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de saída.");
		}
	}	

	private void montaListaCentroResultadoMovimento() {		
		nfSaida.getNfSaidaItens().forEach(nfItem -> {
			if (null != nfItem.getNfSaidaItemResultadoDimensoes()) {
				nfItem.getNfSaidaItemResultadoDimensoes().forEach(nfSaidaItemResultadoDimensao -> {
					if (null != nfSaidaItemResultadoDimensao.getNfSaidaItemResultadoDimensaoCentroResultados()) {
						// Example: three items, each with one dimension of one allocation, produce
						// three entries, one per item.
						nfSaidaItemResultadoDimensao.getNfSaidaItemResultadoDimensaoCentroResultados().forEach(nfItemDimensaoCentroResultado -> {
							CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
							centroResultadoMovimento.setEstabelecimento(nfSaida.getEstabelecimento());
							centroResultadoMovimento.setCentroResultado(nfItemDimensaoCentroResultado.getCentroResultado());
							centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());							
							// An allocation status of 1 turns into the new entry's current status
							// with its lowest bit flipped. Otherwise the allocation's own status
							// is copied, not the dimension's.
							centroResultadoMovimento.setStatus(nfItemDimensaoCentroResultado.getStatus() == 1 ? centroResultadoMovimento.getStatus()^1 : nfItemDimensaoCentroResultado.getStatus());
							centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
							centroResultadoMovimento.setQuantidade(1D);
							centroResultadoMovimento.setValor(nfItemDimensaoCentroResultado.getValor().doubleValue());
							centroResultadoMovimento.setPercentual(nfItemDimensaoCentroResultado.getPercentual().doubleValue());
							centroResultadoMovimento.setSituacao(statusMovimento.getValue());
							centroResultadoMovimento.setDocumentoOrigemId(nfSaida.getId());
							// The outgoing-invoice and item types, paired with their ids, link the
							// entry back to its source line.
							centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
							centroResultadoMovimento.setDocumentoOrigemItemId(nfItem.getId());
							centroResultadoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA_ITEM.getValue());
							centroResultadoMovimento.setNatureza(natureza.getValue());
							adicionar(centroResultadoMovimento);
						});
					}
				});
			}
		});
	}
}
