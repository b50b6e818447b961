/*
 * Spring service for Ambiente records on the generic ServicoCtrl base. It adds a name search, a
 * CSV export of AmbienteDTO rows and a lookup by installation. Insert and update delegate to the
 * base class and return a reduced AmbienteDTO instead of the entity.
 */
package br.com.norterel.servico.erp.pos;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.pos.Ambiente;
import br.com.norterel.modelo.erp.pos.dto.AmbienteDTO;
import br.com.norterel.modelo.erp.sistema.AmbienteCtrl;
import br.com.norterel.repositorio.erp.pos.AmbienteRepositorio;
import br.com.norterel.repositorio.erp.sistema.AmbienteCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AmbienteServico extends ServicoCtrl<Ambiente, AmbienteCtrl, AmbienteRepositorio, AmbienteCtrlRepositorio> {

    @Transactional(readOnly = true)
    public List<ModeloDTO> buscarPorNome(String nome) {
        List<ModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // filtro must be a Filtro; the unpaginated rows are cast to AmbienteDTO and encoded as CSV
        // in Base64.
        List<AmbienteDTO> lista = (List<AmbienteDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, AmbienteDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(Ambiente ambiente) {
        super.inserir(ambiente);
        // The DTO is built from the same instance passed to super.inserir.
        return montarDTO(ambiente);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Ambiente ambienteAlterada) {
        // The update DTO comes from the entity returned by the base update, not from the incoming
        // object.
        Ambiente ambiente = super.atualizar(id, ambienteAlterada);
        return montarDTO(ambiente);
    }

    private Object montarDTO(Ambiente ambiente) {
        // Argument order is id, name, code, active flag, matching the AmbienteDTO constructor.
        return new AmbienteDTO(ambiente.getId(),
                ambiente.getNome(),
                ambiente.getCodigo(),
                ambiente.getAtivo());
    }

    @Transactional
    public Ambiente buscarPorInstalacao(Integer instalacaoId) {
        // Returns whatever the repository yields, with no empty-result handling, unlike
        // buscarPorNome.
        Ambiente ambiente = repositorio.buscarPorInstalacao(instalacaoId);
        return ambiente;
    }

}
