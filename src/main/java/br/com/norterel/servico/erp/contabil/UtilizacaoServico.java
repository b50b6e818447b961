/*
 * Inserts Utilizacao rows and, unless utilizacaoCtrlRepositorio.mozaikoPos() is true, adds one
 * UtilizacaoCtrl row per insert tied to the current installation. The CSV export lists the rows
 * unpaged through the inherited listarParaCsvEhBase64.
 */
package br.com.norterel.servico.erp.contabil;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.contabil.Utilizacao;
import br.com.norterel.modelo.erp.sistema.UtilizacaoCtrl;
import br.com.norterel.repositorio.erp.contabil.UtilizacaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.UtilizacaoCtrlRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * UtilizacaoCtrl is not an EntidadeBaseCtrl, so this service writes the control row itself, as
 * ServicoCtrl does for the other entities.
 */
@Service
public class UtilizacaoServico extends Servico<Utilizacao, UtilizacaoRepositorio> {

    @Autowired
    private UtilizacaoCtrlRepositorio utilizacaoCtrlRepositorio;

    @Override
    @Transactional
    public Object inserirEhNaoLimparIdEUUID(Utilizacao utilizacao) {
        // The parent insert runs first, so the control row below points at a utilizacao that is
        // already inserted, and both writes share this transaction.
        super.inserirEhNaoLimparIdEUUID(utilizacao);

        if (!utilizacaoCtrlRepositorio.mozaikoPos()) {
            UtilizacaoCtrl utilizacaoCtrl = new UtilizacaoCtrl();
            utilizacaoCtrl.setUtilizacao(utilizacao);
            utilizacaoCtrl.setStatus(0L);
            utilizacaoCtrl.setInstalacaoId(utilizacaoCtrlRepositorio.retornaInstalacao());
            utilizacaoCtrlRepositorio.inserir(utilizacaoCtrl);
        }
        // Returns the argument itself, not the value returned by the parent insert.
        return utilizacao;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The rows are Utilizacao entities exported directly, with Utilizacao.class as the column
        // source. The filter must be a Filtro, or the cast throws.
        List<Utilizacao> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, Utilizacao.class);
    }
}
