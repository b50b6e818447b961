/*
 * Spring service for TipoFrete records on the ServicoCtrl base, offering name search, CSV export,
 * lookup by installation, lookup by a pair of responsavel codes and typed TipoFreteDTO responses.
 * Insert and update hand persistence to the base and then project the entity into a DTO. Besides
 * id, name, code and active flag, that DTO also carries responsavelPagamento and
 * responsavelTransporte.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.dto.TipoFreteDTO;
import br.com.norterel.modelo.erp.sistema.TipoFreteCtrl;
import br.com.norterel.repositorio.erp.adm.TipoFreteRepositorio;
import br.com.norterel.repositorio.erp.sistema.TipoFreteCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoFreteServico extends ServicoCtrl<TipoFrete, TipoFreteCtrl, TipoFreteRepositorio,
                                                  TipoFreteCtrlRepositorio> {

    @Transactional
    public List<TipoFreteDTO> buscarPorNome(String nome) {
        List<TipoFreteDTO> lista = repositorio.buscarPorNome(nome);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // A non-Filtro argument throws ClassCastException at this cast.
        List<TipoFreteDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TipoFreteDTO.class);
    }

    @Override
    @Transactional
    public TipoFreteDTO inserir(TipoFrete tipoFrete) {
        // The value returned by super.inserir is ignored, and the DTO is built from the same
        // entity instance after the base has processed it.
        super.inserir(tipoFrete);

        return montarDTO(tipoFrete);
    }

    @Override
    @Transactional
    public TipoFreteDTO atualizar(Long id, TipoFrete tipoFreteAlterado) {
        // The assignment assumes the base returns the TipoFrete it updated. Any other type throws
        // ClassCastException.
        TipoFrete tipoFrete = super.atualizar(id, tipoFreteAlterado);

        return montarDTO(tipoFrete);
    }

    @Transactional
    public List<TipoFrete> buscarFretePagadorTransportador(Integer responsavelPagamento,
                                                                  Integer responsavelTransporte) {
        // Both responsavel codes are passed through unchanged. The list is returned as it comes,
        // without the empty-result helper that the name search uses.
        List<TipoFrete> tipoFretes = repositorio.buscarFretePagadorTransportador(responsavelPagamento, responsavelTransporte);
        return tipoFretes;
    }

    private TipoFreteDTO montarDTO(TipoFrete tipoFrete) {
        // The two responsavel fields are copied along with the common id, name, code and active
        // flag.
        return new TipoFreteDTO(tipoFrete.getId(), tipoFrete.getNome(), tipoFrete.getCodigo(), tipoFrete.getAtivo(),
                                tipoFrete.getResponsavelPagamento(), tipoFrete.getResponsavelTransporte());
    }

    @Transactional
    public TipoFrete buscarPorInstalacao(Integer instalacaoId) {
        TipoFrete tipoFrete = repositorio.buscarPorInstalacao(instalacaoId);

        return tipoFrete;
    }
}
