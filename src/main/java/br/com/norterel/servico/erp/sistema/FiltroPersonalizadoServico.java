/*
 * Serves custom filter records on top of the shared ServicoCtrl base, which supplies the
 * repositories and the insert, update and CSV helpers. Export lists every match of the filter,
 * without pagination, in a read-only transaction. Insert and update delegate to the base and
 * answer with a DTO of id, name, code and active flag rather than with the entity.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.FiltroPersonalizado;
import br.com.norterel.modelo.erp.sistema.FiltroPersonalizadoCtrl;
import br.com.norterel.modelo.erp.sistema.dto.FiltroPersonalizadoDTO;
import br.com.norterel.repositorio.erp.sistema.FiltroPersonalizadoCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.FiltroPersonalizadoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FiltroPersonalizadoServico extends ServicoCtrl<FiltroPersonalizado, FiltroPersonalizadoCtrl, FiltroPersonalizadoRepositorio, FiltroPersonalizadoCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The caller must pass a Filtro; any other object fails the cast with a
        // ClassCastException.
        List<FiltroPersonalizadoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, FiltroPersonalizadoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(FiltroPersonalizado filtroPersonalizado) {
        super.inserir(filtroPersonalizado);
        // The DTO is read from the entity after the base insert, so it reflects whatever that call
        // set on it.
        return new FiltroPersonalizadoDTO(filtroPersonalizado.getId(), filtroPersonalizado.getNome(), filtroPersonalizado.getCodigo(), filtroPersonalizado.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, FiltroPersonalizado filtroPersonalizadoAlterada) {
        // The base class returns Object, so the result is taken back as the entity before its
        // fields are copied into the DTO.
        final FiltroPersonalizado filtroPersonalizado  =  super.atualizar(id, filtroPersonalizadoAlterada);
        return new FiltroPersonalizadoDTO(filtroPersonalizado.getId() ,  filtroPersonalizado.getNome(), filtroPersonalizado.getCodigo(), filtroPersonalizado.getAtivo());
    }
}
