/*
 * Work-center records are served on top of ServicoCtrl. Listing is overridden so that every grid
 * result, default or filtered, passes through buscarComFiltro. There the flat area-of-production
 * id and name on each row are folded into a nested ModeloDTO before pagination is filled in.
 * Insert and update build the same nested shape from the entity's related AreaProducao, so reads
 * and writes return matching DTOs.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.manufatura.CentroTrabalho;
import br.com.norterel.modelo.erp.manufatura.dto.CentroTrabalhoDTO;
import br.com.norterel.modelo.erp.manufatura.dto.CentroTrabalhoModeloDTO;
import br.com.norterel.modelo.erp.sistema.CentroTrabalhoCtrl;
import br.com.norterel.repositorio.erp.manufatura.CentroTrabalhoRepositorio;
import br.com.norterel.repositorio.erp.sistema.CentroTrabalhoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CentroTrabalhoServico extends ServicoCtrl<CentroTrabalho, CentroTrabalhoCtrl, CentroTrabalhoRepositorio, CentroTrabalhoCtrlRepositorio> {


    @Transactional
    public List<CentroTrabalhoModeloDTO> buscarPorNome(String nome) {

        // This is a plain name lookup returning the CentroTrabalhoModeloDTO projection, without
        // the area enrichment applied in buscarComFiltro.
        List<CentroTrabalhoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional
    public Object listar() {
        // The default listing builds a Filtro from the repository's INIT_GRID constant and reuses
        // buscarComFiltro. Because of that, it gets the same emptiness check, area nesting and
        // pagination as an explicit filter.
        return buscarComFiltro( new Filtro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional
    public Object buscarComFiltro(Filtro filtro) {
        // The repository returns rows with the area as separate id and name fields. The cast
        // exposes them as CentroTrabalhoDTO so they can be reshaped below.
        List<CentroTrabalhoDTO> lista = (List<CentroTrabalhoDTO>) repositorio.listar(filtro);

        // The emptiness check runs before enrichment. On an empty list the forEach below would
        // have nothing to do anyway.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        // Each row's flat area fields become one nested object. For example, idAreaProducao 7 and
        // nomeAreaProducao "Montagem" yield areaProducao = ModeloDTO(7, "Montagem"). The DTOs are
        // mutated in place, so the same list is then paginated.
        lista.forEach(ct -> ct.setAreaProducao(new ModeloDTO(ct.getIdAreaProducao(), ct.getNomeAreaProducao()))) ;

        // The base class combines the filter and the enriched list into the paginated response
        // object.
        return preencherPaginacaoRetorno(filtro, lista);
    }


    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Export reads the unpaginated query and does not apply the nesting step used for the
        // grid.
        List<CentroTrabalhoDTO> lista = (List<CentroTrabalhoDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, CentroTrabalhoDTO.class);
    }


    @Override
    @Transactional
    public Object inserir(CentroTrabalho centroTrabaho) {

        super.inserir(centroTrabaho);

        // This requires the entity to carry an AreaProducao. If getAreaProducao() is null, the
        // getId() call throws NullPointerException after the base insert has already run.
        ModeloDTO areaProducao = new ModeloDTO(centroTrabaho.getAreaProducao().getId(), centroTrabaho.getAreaProducao().getNome());
        return new CentroTrabalhoDTO ( centroTrabaho.getId(), centroTrabaho.getCodigo(), centroTrabaho.getNome(), centroTrabaho.getAtivo(), areaProducao);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, CentroTrabalho entidadeAlterada) {

        CentroTrabalho centroTrabalho = super.atualizar(id, entidadeAlterada);

        ModeloDTO areaProducao = new ModeloDTO(centroTrabalho.getAreaProducao().getId(), centroTrabalho.getAreaProducao().getNome());
        // The response mirrors the grid shape, with the area nested as ModeloDTO. It is built from
        // the entity returned by super.atualizar.
        return new CentroTrabalhoDTO ( centroTrabalho.getId(), centroTrabalho.getCodigo(), centroTrabalho.getNome(), centroTrabalho.getAtivo(), areaProducao);

    }
}
