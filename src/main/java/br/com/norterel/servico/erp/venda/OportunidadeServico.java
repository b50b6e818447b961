/*
 * Presents sales opportunities as a kanban board: listing groups the filtered opportunities into
 * columns, one per progress level, and writes return a single card DTO. Insert and update stamp
 * the logged-in user on the opportunity and its progress entries, and point child activities and
 * documents back at it, before saving through the base service. A card's column is the level of
 * its last progress entry, which is what mover rewrites, and deletar toggles status instead of
 * removing rows.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.Oportunidade;
import br.com.norterel.modelo.erp.venda.OportunidadeProgresso;
import br.com.norterel.modelo.erp.venda.dto.NivelProgressoDTO;
import br.com.norterel.modelo.erp.venda.dto.OportunidadeDTO;
import br.com.norterel.modelo.erp.venda.reduzido.NivelProgressoR;
import br.com.norterel.repositorio.erp.venda.OportunidadeRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.comum.file.Gerenciador;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OportunidadeServico extends Servico<Oportunidade, OportunidadeRepositorio> {

    @Autowired
    private NivelProgressoServico nivelProgressoServico;

    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    @Override
    @Transactional(readOnly = true)
    public Oportunidade buscarPorId(Long id) {
        return super.buscarPorId(id);
    }

    @Override
    @Transactional
    public APIRetorno listar() {
        // Builds a filter from the repository's INIT_GRID and reuses the filtered path, so both
        // listings return the same board shape.
        return buscarOportunidadeComFiltro(new Filtro(super.repositorio.INIT_GRID));
    }

    @Transactional
    public APIRetorno buscarOportunidadeComFiltro(Filtro filtro) {

        List<Oportunidade> lista = (List) super.repositorio.listar(filtro);

        return montarKanban(lista);
    }

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }

    @Override
    @Transactional
    public Object inserir(Oportunidade oportunidade) {

        // Done before super.inserir so the saved opportunity and its children already carry the
        // user and the parent links.
        setUsuarioLogado(oportunidade);

        setReferenciaOportunidade(oportunidade);

        super.inserir(oportunidade);

        return montarDTO(oportunidade);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Oportunidade oportunidadeAlterado) {
        Oportunidade oportunidade = buscarPorId(id);

        // The edit time is set on the loaded entity, while the user and child references below are
        // set on the incoming object before the merge.
        oportunidade.setEdicao(DataHoraUtilitario.dataUTC());

        setUsuarioLogado(oportunidadeAlterado);

        setReferenciaOportunidade(oportunidadeAlterado);

        EntidadeBase.merge(oportunidadeAlterado, oportunidade);

        super.atualizarBase(oportunidade);

        return montarDTO(oportunidade);
    }

    @Transactional
    public Object mover(Long cartaoId, String nomeProgresso) {

        Oportunidade oportunidade = buscarPorId(cartaoId);

        // Only the entry whose id equals the last entry's id changes; with entries 10, 11 and 12,
        // only 12 gets the new level.
        oportunidade.getOportunidadeProgressos().forEach(op -> {

            OportunidadeProgresso ultimaOportunidadeProgresso = getUltimaOportunidadeProgressoPorOportunidade(oportunidade);

            if (op.getId().equals(ultimaOportunidadeProgresso.getId())) {

                // The first level found by that name is used; if none matches, get() throws
                // NoSuchElementException and the save below is not reached.
                NivelProgressoDTO nivelProgresso = nivelProgressoServico.buscarPorNome(nomeProgresso)
                        .stream().findFirst().get();

                op.setNivelProgresso(new NivelProgressoR(nivelProgresso.getId()));
            }
        });

        super.atualizarBase(oportunidade);

        return montarDTO(oportunidade);
    }

    @Override
    @Transactional
    public void deletar(List<Oportunidade> oportunidades) {

        oportunidades.forEach(f -> {
            var oportunidade = buscarPorId(f.getId());

            //Alterando o status para o oposto do atual
            oportunidade.setStatus(oportunidade.getStatus() ^ 1L);

            super.atualizarBase(oportunidade);
        });
    }

    /**
     * Levels are fetched unpaged and sorted by ordem, and the LinkedHashMap keeps that order;
     * levels with ordem 2 "Proposta" and 1 "Contato" give keys Contato then Proposta. An
     * opportunity with no progress entries lands in no column. Levels that share a name share one
     * key, and the later level's cards replace the earlier ones.
     */
    private APIRetorno montarKanban(List<Oportunidade> oportunidades) {
        HashMap<String, Object> kanban = new HashMap<>();
        Map<String, Object> kanbanColuna = new LinkedHashMap<>();

        List<NivelProgressoDTO> colunas = nivelProgressoServico.listarSemPaginacao(new Filtro());
        colunas.sort(Comparator.comparing(NivelProgressoDTO::getOrdem));

        for (NivelProgressoDTO nivelProgresso : colunas) {
            List<OportunidadeDTO> cartoes = new ArrayList<>();

            for (Oportunidade o : oportunidades) {
                // Adiciona o cartão atual se o id do nível de progresso for igual ao da coluna atual
                OportunidadeProgresso ultimoProgresso = getUltimaOportunidadeProgressoPorOportunidade(o);
                if(ultimoProgresso != null && ultimoProgresso.getNivelProgresso().getId().equals(nivelProgresso.getId())){
                    cartoes.add(montarDTO(o));
                }
            }
            kanbanColuna.put(nivelProgresso.getNome(), cartoes);
        }
        kanban.put("lista", kanbanColuna);
        return APIRetorno.retornoOk(kanban);
    }

    private OportunidadeProgresso getUltimaOportunidadeProgressoPorOportunidade(Oportunidade o) {
        List<OportunidadeProgresso> progressoList = o.getOportunidadeProgressos();

        if (progressoList.isEmpty()) {
            return null;
        }

        // Returns the last element in list order, because skip(size - 1) leaves exactly one; with
        // size 3 it skips 2.
        return progressoList.stream().skip(progressoList.size() - 1).findFirst().get();
    }

    private void setUsuarioLogado(Oportunidade oportunidade){
        // Each call fetches the logged-in user again and keeps only its id in a UsuarioR
        // reference.
        oportunidade.setUsuario(new UsuarioR(super.repositorio.retornaUsuarioLogado().getId()));
        oportunidade.getOportunidadeProgressos().forEach(oop -> {
            oop.setUsuario(new UsuarioR(super.repositorio.retornaUsuarioLogado().getId()));
        });
    }

    private void setReferenciaOportunidade(Oportunidade oportunidade){
        oportunidade.getOportunidadeAtividades().forEach(f -> {
            f.setOportunidade(oportunidade);
        });

        oportunidade.getOportunidadeProgressos().forEach(oop -> {
            oop.getOportunidadeAtividades().forEach(oa -> oa.setOportunidade(oportunidade));
        });

        oportunidade.getOportunidadeDocumentos().forEach(f -> {
            f.setOportunidade(oportunidade);
        });

    }

    private OportunidadeDTO montarDTO(Oportunidade o) {
        // o.getUsuario() must already be set; the last constructor argument is whatever
        // gerenciador.retrieve returns for a UsuarioDTO built from that user's id and name.
        return new OportunidadeDTO(o.getId(), o.getNome(), o.getObservacao(), o.getInicio(), o.getNivelInteresse(), o.getUsuario(),
                gerenciador.retrieve(new UsuarioDTO(o.getUsuario().getId(), o.getUsuario().getNome())));
    }
}
