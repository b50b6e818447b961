/*
 * Reads stored uploads for other services. It finds the upload for an entity id, fetches its
 * Base64 content through the qualified file manager, gets a user's picture as Base64, and lists
 * uploads for export filtered by the establishments of a message exchange.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;
import br.com.norterel.modelo.erp.sistema.Upload;
import br.com.norterel.repositorio.erp.sistema.UploadRepositorio;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UploadServico {

    @Autowired
    private UploadRepositorio uploadRepositorio;

    @Autowired
    private UsuarioServico usuarioServico;

    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    @Autowired
    private InstalacaoLocalServico instalacaoLocalServico;

    @Transactional
    public Upload buscarPorEntidadeId(Long entidadeId) {
        // When several uploads match the entity id, only the first in the repository's order is
        // used. No match gives null.
        List<Upload> uploadsDb = uploadRepositorio.buscarPorEntidadeId(entidadeId);

        if (Objects.nonNull(uploadsDb) && uploadsDb.size() > 0) {
            return uploadsDb.get(0);
        }
        return null;
    }

    @Transactional
    public String buscarBase64PorEntidadeId(Long entidadeId) {
        List<Upload> uploadsDb = uploadRepositorio.buscarPorEntidadeId(entidadeId);

        if (Objects.nonNull(uploadsDb) && uploadsDb.size() > 0) {
            // The upload row holds no content itself, so the Base64 comes from the file manager's
            // retrieve call.
            return gerenciador.retrieve(uploadsDb.get(0)).getBase64();
        }
        return null;
    }

    public String buscarBase64PorUsuarioNome(String nome) {
        // An unknown user ends in the lookup's 204. A user without a file, or with a file lacking
        // Base64, yields null.
        UsuarioRR usuario = usuarioServico.buscarUsuarioPeloNomeExato(nome);

        return Objects.nonNull(usuario.getArquivo()) && Objects.nonNull(usuario.getArquivo().getBase64()) ? usuario.getArquivo().getBase64() : null;
    }

    public List<Upload> exportar(ExportacaoMQFiltro filtro) {
        // Fills the filter's establishments from the exchange before the repository query. The
        // caller's filter object is changed in place.
        List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(filtro.getExchange());
        filtro.setEstabelecimentos(estabelecimentos);

        return uploadRepositorio.exportar(filtro);
    }
}
