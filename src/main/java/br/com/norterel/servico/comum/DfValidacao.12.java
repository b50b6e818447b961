package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfReferenciado;
import br.com.norterel.modelo.erp.fiscal.DfReferenciadoNfe;
import br.com.norterel.modelo.erp.fiscal.Dfe;
import br.com.norterel.modelo.erp.fiscal.reduzido.DfR;
import br.com.norterel.modelo.erp.fiscal.reduzido.ModeloDFR;
import br.com.norterel.servico.erp.fiscal.DFServico;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

	@Autowired
	private DFServico dfServico;

	/**
	 * Com a referência ao documento fiscal de origem da devolução, cria o
	 * objeto de DFReferenciado e as referências para relacionamento.
	 * 
	 * @param dfe
	 *            documento eletrônico que recebe a referência
	 * @param documentoFiscal
	 *            nota de devolução com o documento de origem
	 */
	public void preencheDfReferenciado(Dfe dfe, IDocumentoFiscal documentoFiscal) {
		List<DfReferenciado> dfReferenciados = new ArrayList<DfReferenciado>();
		DfReferenciado dfReferenciado = new DfReferenciado();
		ModeloDFR modeloDfReferenciado = new ModeloDFR();
		DfReferenciadoNfe dfReferenciadoNfe = new DfReferenciadoNfe();
		DfR dfreduzido = new DfR();

		NFEntradaDevolucao nfEntradaDevolucao = null;
		// The cast requires a NFEntradaDevolucao; any other IDocumentoFiscal fails here with
		// ClassCastException.
		nfEntradaDevolucao = (NFEntradaDevolucao) documentoFiscal;

		Df dfentrada = dfServico.listaDfEntradaIdTipoOrigem(nfEntradaDevolucao.getDocumentoOrigemId(),
				nfEntradaDevolucao.getDocumentoOrigemTipo());

		// Closing a return note is refused unless the origin entry document exists and carries a
		// non-empty key, since that key becomes the NFe reference below.
		if (Objects.isNull(dfentrada) || Objects.isNull(dfentrada.getDfe().getChave())
				|| dfentrada.getDfe().getChave().isEmpty()) {
			throw new AplicacaoException(
					String.format(
							"Desculpe, não é permitir fechar uma nota de devolução, quando o documento referenciando não está emitido: %s.",
							Objects.isNull(dfentrada) ? "Sem Nota de Entrada" : dfentrada.getDocumentoOrigemCodigo()));
		}

		modeloDfReferenciado.setId(dfentrada.getModeloDocumentoFiscal().getId());
		modeloDfReferenciado.setNome(dfentrada.getModeloDocumentoFiscal().getNome());
		modeloDfReferenciado.setCodigo(dfentrada.getModeloDocumentoFiscal().getCodigo());

		dfReferenciadoNfe.setChave(dfentrada.getDfe().getChave());

		dfreduzido.setId(dfentrada.getId());
		dfreduzido.setNumero(dfentrada.getNumero());
		dfreduzido.setSerie(dfentrada.getSerie());
		// TRUE whenever any operation type is present, whatever its value; FALSE only when it is
		// null.
		dfreduzido.setTipoOperacao(Objects.nonNull(dfentrada.getTipoOperacao()) ? Boolean.TRUE : Boolean.FALSE);

		// Referência quem tem a NF Devolução
		dfReferenciado.setDfReferenciado(dfreduzido);
		// The referenced NFe and its DfReferenciado point at each other, so both sides are set.
		dfReferenciadoNfe.setDfReferenciado(dfReferenciado);

		dfReferenciado.setDfReferenciadoNfe(dfReferenciadoNfe);
		dfReferenciado.setModeloDfReferenciado(modeloDfReferenciado);

		// Referência quem tenho dentro da NF
		dfReferenciado.setDfe(dfe);
		dfReferenciados.add(dfReferenciado);
		// Replaces any existing reference list on dfe with this single reference.
		dfe.setDfReferenciados(dfReferenciados);
	}

	/**
	 * Me métodos é removido os caracteres ( "/", ".") que é salvo só os
	 * números.
	 */
	public String cnaeApenasNumero(String codigoCnae) {
		// Only "/" and "." are removed; other separators stay, e.g. "47.11-3/02" becomes
		// "4711-302". A null code throws NullPointerException.
		return codigoCnae.replace("/", "").replace(".", "");
	}

	public Df buscarPorId(Long id) {
		return dfServico.buscarPorId(id);
	}

	public ModeloComUuidDTO buscarDfPelaChave(String chave, Long estabelecimentoId) {
		return dfServico.documentoFiscalPorChave(chave, estabelecimentoId);
	}
}
