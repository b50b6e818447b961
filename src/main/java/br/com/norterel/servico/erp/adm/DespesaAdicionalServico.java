/*
 * Manages DespesaAdicional records through ServicoCtrl. Three searches, by name, by tipo and by
 * tributo type, return DTO lists from the repository after an empty-list check. The CSV export
 * converts unpaged rows to DespesaAdicionalComTipoDTO. inserir and atualizar let the parent
 * persist the entity and then return a DespesaAdicionalComTipoDTO that also carries tipo.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;
import br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalComTipoDTO;
import br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalComTipoTributoDTO;
import br.com.norterel.modelo.erp.sistema.DespesaAdicionalCtrl;
import br.com.norterel.repositorio.erp.adm.DespesaAdicionalRepositorio;
import br.com.norterel.repositorio.erp.sistema.DespesaAdicionalCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DespesaAdicionalServico extends ServicoCtrl<DespesaAdicional, DespesaAdicionalCtrl, DespesaAdicionalRepositorio, DespesaAdicionalCtrlRepositorio> {

    @Transactional
    public List<DespesaAdicionalComTipoDTO> buscarPorNome(String nome) {
        List<DespesaAdicionalComTipoDTO> lista = this.repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Transactional
    public List<DespesaAdicionalComTipoDTO> buscarPorTipo(Integer tipo) {
        // Same shape as buscarPorNome, but the numeric tipo is passed to the repository as given.
        List<DespesaAdicionalComTipoDTO> lista = this.repositorio.buscarPorTipo(tipo);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Transactional
    public List<DespesaAdicionalComTipoTributoDTO> buscarPorTipoTributo(Integer tipo) {
        // Uses the same Integer parameter against the tributo-type query and returns
        // DespesaAdicionalComTipoTributoDTO rows instead of DespesaAdicionalComTipoDTO.
        List<DespesaAdicionalComTipoTributoDTO> lista = this.repositorio.buscarPorTipoTributo(tipo);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<DespesaAdicionalComTipoDTO> lista = (List) this.repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, DespesaAdicionalComTipoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(DespesaAdicional despesaAdicional) {
        super.inserir(despesaAdicional);
        // The DTO is built inline from the instance passed to super.inserir, after that call. Its
        // constructor takes codigo before nome, the reverse of the montarDTO helpers in the
        // sibling services, so keep that order if fields change.
        return new DespesaAdicionalComTipoDTO(despesaAdicional.getId(), despesaAdicional.getCodigo(), despesaAdicional.getNome(), despesaAdicional.getTipo(), despesaAdicional.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, DespesaAdicional entidadeAlterada) {
        // The assignment assumes super.atualizar returns the updated DespesaAdicional.
        DespesaAdicional despesaAdicional = super.atualizar(id, entidadeAlterada);
        // Same five-field DTO as inserir, taken from the entity super.atualizar returns rather
        // than from entidadeAlterada.
        return new DespesaAdicionalComTipoDTO(despesaAdicional.getId(), despesaAdicional.getCodigo(), despesaAdicional.getNome(), despesaAdicional.getTipo(), despesaAdicional.getAtivo());
    }

    @Transactional
    public DespesaAdicional buscarPorInstalacao(Integer instalacaoId) {
        DespesaAdicional despesaAdicional = this.repositorio.buscarPorInstalacao(instalacaoId);

        return despesaAdicional;
    }
}
