/*
 * Service for fiscal number range voidings (DfeInutilizacao) built on the generic Servico base. It
 * adds field checks and a check against numbers already authorised, exposed as public calls
 * separate from inserir.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.DfeInutilizacao;
import br.com.norterel.modelo.erp.fiscal.dto.ModeloInutilizacaoDfDTO;
import br.com.norterel.repositorio.erp.fiscal.DFRepositorio;
import br.com.norterel.repositorio.erp.fiscal.DFeInutilizacaoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DFeInutilizacaoServico extends Servico<DfeInutilizacao, DFeInutilizacaoRepositorio> {

    @Autowired
    private DFeInutilizacaoRepositorio dFeInutilizacaoRepositorio;

    @Autowired
    private DFRepositorio dfRepositorio;

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }

    @Override
    public DfeInutilizacao inserir(DfeInutilizacao dfeInutilizacao) {
        // Id and uuid are cleared first so the record is stored as new, then inserted through the
        // variant that does not clear them again.
        ObjetoUtilitario.limparIdEUUID(dfeInutilizacao);
        this.inserirEhNaoLimparIdEUUID(dfeInutilizacao);
        return dfeInutilizacao;
    }

    public void validaNumeroDf(DfeInutilizacao dfeInutilizacao) {
        // Any row returned for this range means some number in it is already authorised, so the
        // whole range is rejected.
        List<ModeloInutilizacaoDfDTO> dfss = dfRepositorio.validaNumeroDf(dfeInutilizacao);
        if (dfss != null && !dfss.isEmpty())
            throw new ValidacaoException("Essa faixa de valores não pode ser utilizada, pois existem números que já foram autorizados!");
    }

    public void validaCampos(DfeInutilizacao dfeInutilizacao) {
        if (dfeInutilizacao.getSerie() == null || dfeInutilizacao.getSerie().isEmpty())
            throw new ValidacaoException("Série deve ser preenchida!");
        // Zero counts as unfilled for both numbers. A final number equal to the initial one
        // passes, as in 5 to 5, while 6 to 5 is rejected.
        if (dfeInutilizacao.getNumeroInicial() == null || dfeInutilizacao.getNumeroInicial() == 0)
            throw new ValidacaoException("Número Inicial deve ser preenchido!");
        if (dfeInutilizacao.getNumeroFinal() == null || dfeInutilizacao.getNumeroFinal() == 0)
            throw new ValidacaoException("Número Final deve ser preenchido!");

        if (dfeInutilizacao.getNumeroFinal() < dfeInutilizacao.getNumeroInicial())
            throw new ValidacaoException("Número Final não pode ser menor que o Número Inicial!");

        if (dfeInutilizacao.getAno() == null)
            throw new ValidacaoException("Data da inutilização deve ser preenchida!");
        if (dfeInutilizacao.getJustificativa() == null || dfeInutilizacao.getJustificativa().isEmpty())
            throw new ValidacaoException("A Justificativa deve ser preenchida!");

    }
}
