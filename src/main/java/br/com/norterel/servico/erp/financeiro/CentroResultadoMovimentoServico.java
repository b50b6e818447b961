/*
 * Records result-centre movements and reads them back by source document.
 * movimentarCentroResultado inserts every movement a MovimentoCentroResultado produces. The two
 * listar overloads query by one document id or a set of ids, always together with a document type.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.MovimentoCentroResultado;
import br.com.norterel.repositorio.erp.financeiro.CentroResultadoMovimentoRepositorio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CentroResultadoMovimentoServico {

    @Autowired
    private CentroResultadoMovimentoRepositorio centroResultadoMovimentoRepositorio;

    @Transactional
    public List<CentroResultadoMovimento> movimentarCentroResultado(MovimentoCentroResultado movimentoCentroResultado) {
        List<CentroResultadoMovimento> lista = new ArrayList<>();

        // Movements are inserted one at a time in the order listar() gives them, and the same
        // instances come back in that order; an empty source yields an empty list.
        movimentoCentroResultado.listar().forEach(movimento -> {
            centroResultadoMovimentoRepositorio.inserir(movimento);
            lista.add(movimento);
        });
        return lista;
    }

    @Transactional
    public List<CentroResultadoMovimento> listar(Long documentoOrigemId, Integer documentoOrigemTipo) {
        return centroResultadoMovimentoRepositorio.listar(documentoOrigemId, documentoOrigemTipo);
    }

    @Transactional
    public List<CentroResultadoMovimento> listar(Set<Long> documentoOrigemId, Integer documentoOrigemTipo) {
        return centroResultadoMovimentoRepositorio.listar(documentoOrigemId, documentoOrigemTipo);
    }
}
