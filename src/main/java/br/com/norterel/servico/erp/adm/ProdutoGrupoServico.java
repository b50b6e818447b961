/*
 * Spring service for product groups that adds file handling to ServicoCtrl persistence. A group
 * can carry one main file (arquivo) and a list of group images, all stored and read through the
 * injected Gerenciador. Writes go through the superclass and Gerenciador and return a
 * ProdutoGrupoDTO. Reading by id puts the stored files back onto the entity. Listing by
 * establishment is delegated to ProdutoGrupoPOSServico.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.ProdutoGrupo;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoModeloDTO;
import br.com.norterel.modelo.erp.sistema.ProdutoGrupoCtrl;
import br.com.norterel.repositorio.erp.adm.ProdutoGrupoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoGrupoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.pos.pos.ProdutoGrupoPOSServico;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProdutoGrupoServico extends ServicoCtrl<ProdutoGrupo, ProdutoGrupoCtrl, ProdutoGrupoRepositorio, ProdutoGrupoCtrlRepositorio> {

    /**
     * The Gerenciador bean is chosen by the name gerenciador. Every file save, retrieve and delete
     * in this class goes through it.
     */
    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    @Autowired
    private ProdutoGrupoPOSServico produtoGrupoPOSServico;

    @Transactional
    public List<ProdutoGrupoModeloDTO> buscarPorNome(String nome){
        List<ProdutoGrupoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Uses the same empty check as the one-argument overload, but the query is seNomeJaCadastro,
     * which also takes the id.
     */
    @Transactional
    public List<ProdutoGrupoModeloDTO> buscarPorNome(String nome, Long id){
        List<ProdutoGrupoModeloDTO> lista = repositorio.seNomeJaCadastro(nome, id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    public ProdutoGrupo buscarPorId(Long id){
        // The main file is loaded before the group images. Both calls replace what the entity
        // returned by the superclass held.
        ProdutoGrupo produtoGrupo = super.buscarPorId(id);
        produtoGrupo.setArquivo(gerenciador.retrieve(produtoGrupo));
        recuperarGrupoArquivo(produtoGrupo);
        return produtoGrupo;
    }

    @Transactional
    public List<ProdutoGrupoDTO> listarOutras(Long id) {
        List<ProdutoGrupoDTO> lista = repositorio.listarOutras(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<ProdutoGrupo> exportar(){
        // Unlike the other listings, no empty check runs here. The entities are returned with
        // nivelPai filled in.
        List<ProdutoGrupo> lista = repositorio.exportar();
        return retornaListaComNivelPai(lista);
    }

    @Override
    @Transactional
    public List<ProdutoGrupoDTO> listarTodos() {
        List<ProdutoGrupoDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional(readOnly = true)
    public List<ProdutoGrupoDTO> listarTodosPorEstabelecimento(Long estabelecimentoId) {
        return produtoGrupoPOSServico.listarTodosPorEstabelecimento(estabelecimentoId);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<ProdutoGrupoDTO> lista = (List<ProdutoGrupoDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ProdutoGrupoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(ProdutoGrupo produtoGrupo) {
        super.inserir(produtoGrupo);
        // super.inserir runs first, so Gerenciador receives the entity after the superclass has
        // handled it. The main file is saved only when both the file and its base64 content are
        // present.
        if(Objects.nonNull(produtoGrupo.getArquivo()) && Objects.nonNull(produtoGrupo.getArquivo().getBase64())){
            gerenciador.save(produtoGrupo.getArquivo(), produtoGrupo);
        }
        salvarGrupoArquivo(produtoGrupo);
        return montarDTO(produtoGrupo);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, ProdutoGrupo entidadeAlterada){
        // File changes are applied to the incoming entity before super.atualizar runs. The DTO is
        // then built from the object the superclass returns.
        atualizaArquivo(entidadeAlterada);

        ProdutoGrupo produtoGrupo = super.atualizar(id, entidadeAlterada);
        return montarDTO(produtoGrupo);
    }

    private void atualizaArquivo(ProdutoGrupo entidadeAlterada){
        if(Objects.nonNull(entidadeAlterada.getArquivo())){
            // New base64 content takes precedence, so a file that has both content and the deleted
            // flag is saved, not deleted. A file with neither leaves the main file alone. The
            // group images are processed in every case.
            if(Objects.nonNull(entidadeAlterada.getArquivo().getBase64())){
                gerenciador.save(entidadeAlterada.getArquivo(), entidadeAlterada);
            }else if(entidadeAlterada.getArquivo().getArquivoDeletado()){
                gerenciador.delete(entidadeAlterada);
            }
        }

        salvarGrupoArquivo(entidadeAlterada);
    }

    private List<ProdutoGrupo> retornaListaComNivelPai(List<ProdutoGrupo> produtoGrupo){
        List<ProdutoGrupo> lista = new ArrayList<>();
        produtoGrupo.forEach(p -> {
            // The parent level is everything before the last dot. For example, nivel "1.2.3" gives
            // lastIndexOf 3 and nivelPai "1.2", while a top level such as "1" keeps its nivelPai
            // unchanged. The same objects are modified and added in input order.
            if(p.getNivel().contains(".")){
                int index = p.getNivel().lastIndexOf('.');
                String nivePai = p.getNivel().substring(0, index);
                p.setNivelPai(nivePai);
            }
            lista.add(p);
        });
        return lista;
    }

    private Object montarDTO(ProdutoGrupo produtoGrupo){
        // The argument order here is id, nome, codigo, ativo, nivel, whereas
        // PrioridadeAtividadeDTO and SituacaoAtividadeDTO take codigo before nome.
        return new ProdutoGrupoDTO(produtoGrupo.getId(), produtoGrupo.getNome(), produtoGrupo.getCodigo(), produtoGrupo.getAtivo(), produtoGrupo.getNivel());
    }

    private void salvarGrupoArquivo(ProdutoGrupo produtoGrupoAlterado){
        if (Objects.nonNull(produtoGrupoAlterado.getUploadGrupoImagens())) produtoGrupoAlterado.getUploadGrupoImagens().forEach(uploadGrupoImagem ->
                gerenciador.saveGrupo(uploadGrupoImagem, produtoGrupoAlterado));
    }

    private void recuperarGrupoArquivo(ProdutoGrupo produtoGrupo){
        produtoGrupo.setUploadGrupoImagens(gerenciador.retrieveGrupo(produtoGrupo));
    }
}
