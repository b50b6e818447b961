/*
 * Answers Turno lookups by name and by installation and builds the CSV export. Each query goes to
 * the inherited repositorio, and the encoding goes to the inherited listarParaCsvEhBase64.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Turno;
import br.com.norterel.modelo.erp.adm.dto.TurnoDTO;
import br.com.norterel.modelo.erp.sistema.TurnoCtrl;
import br.com.norterel.repositorio.erp.adm.TurnoRepositorio;
import br.com.norterel.repositorio.erp.sistema.TurnoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for Turno records, kept per installation through TurnoCtrl.
 */
@Service
public class TurnoServico extends ServicoCtrl<Turno, TurnoCtrl, TurnoRepositorio, TurnoCtrlRepositorio> {

    @Transactional
    public List<ModeloDTO> buscarPorNome(String nome) {
        List<ModeloDTO> lista = repositorio.buscarPorNome(nome);
        // The name search returns ModeloDTO rows, and an empty result passes through the 204 check
        // before it is returned.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter arrives as Object and is cast to Filtro, so any other type fails with
        // ClassCastException. The raw List cast retypes the rows as TurnoDTO without a check.
        List<TurnoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TurnoDTO.class);
    }

    @Transactional
    public Turno buscarPorInstalacao(Integer instalacaoId) {
        return repositorio.buscarPorInstalacao(instalacaoId);
    }
}
