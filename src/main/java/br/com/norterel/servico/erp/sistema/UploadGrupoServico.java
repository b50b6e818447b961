/*
 * Stores upload groups through the generic ServicoCtrl base, and adds a name search plus an insert
 * that links a group to the kind of entity the upload belongs to. The insert builds a link row
 * from the given entity's type and upload type, attaches it to the group's list, then hands the
 * group to the base insert.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.UploadGrupo;
import br.com.norterel.modelo.erp.sistema.UploadGrupoCtrl;
import br.com.norterel.modelo.erp.sistema.UploadGrupoEntidade;
import br.com.norterel.modelo.erp.sistema.dto.UploadGrupoDTO;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoUploadEnum;
import br.com.norterel.repositorio.erp.sistema.UploadGrupoCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.UploadGrupoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UploadGrupoServico extends ServicoCtrl<UploadGrupo, UploadGrupoCtrl, UploadGrupoRepositorio, UploadGrupoCtrlRepositorio> {

    @Transactional
    public List<UploadGrupoDTO> buscarPorNome(String nome) {
        // An empty match list is routed to a 204 response by ListaUtilitario.
        List<UploadGrupoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    public Object inserir(UploadGrupo entidade, EntidadeBase entidadeBase) {
        // Both the upload type and the entity type are derived from the runtime instance of
        // entidadeBase.
        Integer tipoUpload = TipoUploadEnum.fromInstance(entidadeBase);

        UploadGrupoEntidade uploadGrupoEntidade = new UploadGrupoEntidade();
        uploadGrupoEntidade.setEntidadeTipo(EntidadeEnum.fromInstance(entidadeBase));
        uploadGrupoEntidade.setUploadTipo(tipoUpload);
        uploadGrupoEntidade.setUploadGrupo(entidade);
        // Added to the group's own list before super.inserir, so the link row is saved together
        // with the group.
        entidade.getUploadGrupoEntidade().add(uploadGrupoEntidade);

        return super.inserir(entidade);
    }

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
