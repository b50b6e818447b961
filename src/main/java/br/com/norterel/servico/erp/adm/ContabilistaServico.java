/*
 * Manages accountants linked to a Pessoa, with a validation step that runs before both insert and
 * update. The check loads the full Pessoa through PessoaServico and requires a CRC document and at
 * least one email. Only when it passes does the ServicoCtrl persistence run, and the result is a
 * ContabilistaDTO that carries the person's name. Search, listing and CSV export go straight to
 * the repository.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Contabilista;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaEmail;
import br.com.norterel.modelo.erp.adm.dto.ContabilistaDTO;
import br.com.norterel.modelo.erp.adm.dto.ContabilistaModeloDTO;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.sistema.ContabilistaCtrl;
import br.com.norterel.repositorio.erp.adm.ContabilistaRepositorio;
import br.com.norterel.repositorio.erp.sistema.ContabilistaCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ContabilistaServico extends ServicoCtrl<Contabilista, ContabilistaCtrl, ContabilistaRepositorio, ContabilistaCtrlRepositorio> {

    @Autowired
    private PessoaServico pessoaServico;

    @Transactional
    public List<ContabilistaModeloDTO> buscarPorNome(String nome) {
        List<ContabilistaModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // Each name becomes "codigo - nome" when a code exists. For example, codigo "7" and nome
        // "Escritório Central" give "7 - Escritório Central", and a null codigo leaves nome as it
        // is.
        return lista.stream().peek(m -> m.setNome(Objects.nonNull(m.getCodigo()) ? m.getCodigo().concat(" - ").concat(m.getNome()) : m.getNome())).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public List<ContabilistaModeloDTO> listarTodos() {
        List<ContabilistaModeloDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<ContabilistaDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ContabilistaDTO.class);
    }

    @Override
    @Transactional
    public ContabilistaDTO inserir(Contabilista contabilista) {
        valida(contabilista);
        super.inserir(contabilista);
        return montarDTO(contabilista);
    }

    private void valida(Contabilista contabilista) {
        // Throwing here comes before the pessoa id is read below, so a missing pessoa is reported
        // through ValidacaoException and not as a null dereference.
        if (Objects.isNull(contabilista.getPessoa())) {
            throw new ValidacaoException("Pessoa do contabilista não foi informada!");
        }
        // Documents and emails are checked on the Pessoa as stored and fetched by id, not on the
        // pessoa data that arrived with the request.
        Pessoa pessoa = pessoaServico.buscarPorId(contabilista.getPessoa().getId());
        // The document found is discarded: findFirst and orElseThrow serve only as an existence
        // test for a document whose type equals DocumentoTipoEnum.CRC.
        pessoa.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CRC.getValue())).findFirst().orElseThrow(() -> new ValidacaoException("Número de inscrição do contabilista (CRC) não foi informado"));
        // Any email satisfies the check. For example, a person with a CRC document but an empty
        // email list fails here with "Email da Pessoa não foi informado!".
        Optional<PessoaEmail> pessoaEmailOptional = pessoa.getPessoaEmails().stream().findFirst();
        if (!pessoaEmailOptional.isPresent()) {
            throw new ValidacaoException("Email da Pessoa não foi informado!");
        }
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Contabilista contabilistaAlterado) {
        // Validation comes before super.atualizar, so an invalid request throws before this method
        // reaches the stored update.
        valida(contabilistaAlterado);
        Contabilista contabilista = super.atualizar(id, contabilistaAlterado);
        return montarDTO(contabilista);
    }

    private ContabilistaDTO montarDTO(Contabilista contabilista) {
        return new ContabilistaDTO(contabilista.getId(),
                contabilista.getNome(),
                contabilista.getCodigo(),
                contabilista.getAtivo(),
                Objects.nonNull(contabilista.getPessoa()) ? contabilista.getPessoa().getNome() : null);
    }
}
