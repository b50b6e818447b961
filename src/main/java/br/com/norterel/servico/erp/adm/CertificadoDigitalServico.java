/*
 * Manages digital certificates whose file content is kept apart from the entity through the
 * injected Gerenciador. Reading by id fills the file back in from that store. Insert saves the
 * file after the entity is persisted, while update saves or deletes the file before the entity
 * update runs. Listing, name search, CSV export, installation lookup and the active-flag update go
 * straight to the repository.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;
import br.com.norterel.modelo.erp.adm.dto.CertificadoDigitalDTO;
import br.com.norterel.modelo.erp.adm.dto.CertificadoDigitalModeloDTO;
import br.com.norterel.modelo.erp.sistema.CertificadoDigitalCtrl;
import br.com.norterel.repositorio.erp.adm.CertificadoDigitalRepositorio;
import br.com.norterel.repositorio.erp.sistema.CertificadoDigitalCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.file.Gerenciador;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CertificadoDigitalServico extends ServicoCtrl<CertificadoDigital, CertificadoDigitalCtrl, CertificadoDigitalRepositorio, CertificadoDigitalCtrlRepositorio> {

    /**
     * The Qualifier selects the bean named "gerenciador" when more than one Gerenciador is
     * available.
     */
    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    @Override
    public CertificadoDigital buscarPorId(Long id) {
        CertificadoDigital certificadoDigital = super.buscarPorId(id);
        // The file does not come from the entity query: gerenciador.retrieve supplies it on each
        // call, and in this class only this path attaches it.
        certificadoDigital.setArquivo(gerenciador.retrieve(certificadoDigital));
        return certificadoDigital;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<CertificadoDigitalDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, CertificadoDigitalDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(CertificadoDigital certificadoDigital) {
        super.inserir(certificadoDigital);
        // The file is saved only when both arquivo and its base64 content are present, so a
        // certificate sent without content is inserted without touching the store. Saving after
        // super.inserir means gerenciador receives the certificate as that call leaves it.
        if (Objects.nonNull(certificadoDigital.getArquivo()) && Objects.nonNull(certificadoDigital.getArquivo().getBase64())) {
            gerenciador.save(certificadoDigital.getArquivo(), certificadoDigital);
        }
        return montarDTO(certificadoDigital);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, CertificadoDigital certificadoAlterado) {
        // File handling runs on the incoming object before super.atualizar, so it uses the arquivo
        // from the request and not the stored one.
        atualizaArquivo(certificadoAlterado);
        CertificadoDigital certificadoDigital = super.atualizar(id, certificadoAlterado);
        return montarDTO(certificadoDigital);
    }

    private void atualizaArquivo(CertificadoDigital certificadoAlterado) {
        if (Objects.nonNull(certificadoAlterado.getArquivo())) {
            // New base64 content takes precedence. A delete is attempted only when no content was
            // sent and the arquivoDeletado flag is set, and a null arquivo skips both.
            if (Objects.nonNull(certificadoAlterado.getArquivo().getBase64())) {
                gerenciador.save(certificadoAlterado.getArquivo(), certificadoAlterado);
            } else if (certificadoAlterado.getArquivo().getArquivoDeletado()) {
                gerenciador.delete(certificadoAlterado);
            }
        }
    }

    @Override
    @Transactional
    public List<CertificadoDigitalModeloDTO> listarTodos() {
        List<CertificadoDigitalModeloDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<CertificadoDigitalModeloDTO> buscarPorNome(String nome) {
        List<CertificadoDigitalModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public CertificadoDigital buscarPorInstalacao(Integer instalacaoId) {
        CertificadoDigital certificadoDigital = repositorio.buscarPorInstalacao(instalacaoId);
        return certificadoDigital;
    }

    @Transactional
    public void updateAtivo(Long id, boolean ativo) {
        // Writes only the active flag through the repository, without loading the entity or going
        // through the base update.
        repositorio.updateAtivo(id, ativo);
    }

    private Object montarDTO(CertificadoDigital certificadoDigital) {
        return new CertificadoDigitalDTO(certificadoDigital.getId(),
                certificadoDigital.getNome(),
                certificadoDigital.getCodigo(),
                certificadoDigital.getValidade(),
                certificadoDigital.getInicio(),
                certificadoDigital.getConclusao(),
                certificadoDigital.getEmissao());
    }

}
