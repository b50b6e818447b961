/*
 * Manages numbering sequences and hands out formatted codes for other entities. Fetches rebuild
 * the entity-type enum from its stored integer, and saves copy it back, so an entity read with
 * buscarPorId can be passed straight to atualizar. Drawing a code increments either an
 * establishment's active entries or the sequence's own counter, saves the sequence, and formats
 * the new number with the matching mask. incrementarEntidadeSequencia and validarSequencia reach a
 * caller's entity through reflection on fields named entidadeSequencia, estabelecimentoGeralId and
 * codigo. Every public method runs in a transaction from the class annotation.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.framework.exception.comum.EntidadeSequenciaAlteradaException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.MascaraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.EntidadeSequencia;
import br.com.norterel.modelo.erp.sistema.EntidadeSequenciaCtrl;
import br.com.norterel.modelo.erp.sistema.EntidadeSequenciaEstabelecimento;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaAtualDTO;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaDTO;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaModeloDTO;
import br.com.norterel.modelo.erp.sistema.filtro.EntidadeSequenciaFiltro;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.repositorio.erp.sistema.EntidadeSequenciaCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.EntidadeSequenciaRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class EntidadeSequenciaServico extends ServicoCtrl<EntidadeSequencia, EntidadeSequenciaCtrl, EntidadeSequenciaRepositorio, EntidadeSequenciaCtrlRepositorio> {

    /**
     * Static logger that the reflective helpers use to record, at info level, the exceptions they
     * swallow.
     */
    private static Logger log = LoggerFactory.getLogger(ServicoCtrl.class);

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filtro is cast to EntidadeSequenciaFiltro, so any other type fails with
        // ClassCastException, and the list is not paged.
        List<EntidadeSequenciaDTO> lista = repositorio.listarSemPaginacao((EntidadeSequenciaFiltro) filtro);
        return listarParaCsvEhBase64(lista, EntidadeSequenciaDTO.class);
    }

    @Override
    @Transactional
    public List<EntidadeSequenciaModeloDTO> listarTodos() {
        List<EntidadeSequenciaModeloDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    public Object inserir(EntidadeSequencia entidadeSequencia) {
        // Copies the enum's id into the integer column. Math.toIntExact throws ArithmeticException
        // for an id outside int range, and a null entidadeTipo throws NullPointerException before
        // anything is saved.
        entidadeSequencia.setEntidadeTipoBD(Math.toIntExact(entidadeSequencia.getEntidadeTipo().getId()));
        super.inserir(entidadeSequencia);
        return new EntidadeSequenciaDTO(entidadeSequencia.getId(),
                entidadeSequencia.getCodigo(),
                entidadeSequencia.getNome(),
                entidadeSequencia.getInicio(),
                entidadeSequencia.getConclusao(),
                entidadeSequencia.getEntidadeTipoBD(),
                entidadeSequencia.getNumeroInicial(),
                entidadeSequencia.getNumeroAtual(),
                entidadeSequencia.getNumeroFinal());
    }

    @Override
    public Object atualizar(Long id, EntidadeSequencia entidadeSequenciaAlterado) {
        // Same enum-to-integer copy as in inserir; it needs entidadeTipo set, which buscarPorId
        // provides for fetched entities.
        entidadeSequenciaAlterado.setEntidadeTipoBD(Math.toIntExact(entidadeSequenciaAlterado.getEntidadeTipo().getId()));
        // The returned DTO is built from the entity that super.atualizar returns, not from the
        // request object.
        EntidadeSequencia entidadeSequencia = super.atualizar(id, entidadeSequenciaAlterado);
        return new EntidadeSequenciaDTO(entidadeSequencia.getId(),
                entidadeSequencia.getCodigo(),
                entidadeSequencia.getNome(),
                entidadeSequencia.getInicio(),
                entidadeSequencia.getConclusao(),
                entidadeSequencia.getEntidadeTipoBD(),
                entidadeSequencia.getNumeroInicial(),
                entidadeSequencia.getNumeroAtual(),
                entidadeSequencia.getNumeroFinal());
    }

    @Override
    public EntidadeSequencia buscarPorId(Long id) {
        EntidadeSequencia entidadeSequencia = super.buscarPorId(id);
        // Rebuilds the enum from the stored integer. atualizar reads getEntidadeTipo().getId(), so
        // this keeps a fetched entity usable as input to atualizar.
        entidadeSequencia.setEntidadeTipo(EntidadeEnum.getEntidade(entidadeSequencia.getEntidadeTipoBD()));
        return entidadeSequencia;
    }

    /**
     * Draws the next code. The sequence is fetched, incremented and saved through
     * atualizarEntidadeSequencia, and the formatted code is returned with the sequence's id, name
     * and uuid, so each call uses up one number.
     */
    public EntidadeSequenciaAtualDTO sequenciaAtual(Long id, Long estabelecimentId) {

        EntidadeSequencia entidadeSequencia = buscarPorId(id);

        String sequencia = atualizarEntidadeSequencia(id, estabelecimentId, entidadeSequencia);

        return new EntidadeSequenciaAtualDTO(entidadeSequencia.getId(),
                entidadeSequencia.getNome(),
                entidadeSequencia.getUuid(),
                sequencia
        );
    }

    /**
     * Previews the next code without using it up: nothing is incremented or saved. The first
     * active entry for the establishment wins, and with none the sequence's own mask and counter
     * are used. Example: numeroAtual 41 gives formatarMascara(mask, "42"), the same number
     * sequenciaAtual would then draw.
     */
    public EntidadeSequenciaAtualDTO sequenciaAtualComEstabelecimento(Long id, Long estabelecimentoId) {
        EntidadeSequencia entidadeSequencia = buscarPorId(id);

        EntidadeSequenciaEstabelecimento entidadeSequenciaEstabelecimento = entidadeSequencia.getEntidadeSequenciaEstabelecimentos()
                .stream()
                .filter(es -> es.getEstabelecimento().getId().equals(estabelecimentoId) && es.getAtivo())
                .findFirst().orElse(null);

        return new EntidadeSequenciaAtualDTO(entidadeSequencia.getId(),
                entidadeSequencia.getNome(),
                entidadeSequencia.getUuid(),
                MascaraUtilitario.formatarMascara(Objects.nonNull(entidadeSequenciaEstabelecimento) ? entidadeSequenciaEstabelecimento.getMascara() : entidadeSequencia.getMascara(),
                        Objects.nonNull(entidadeSequenciaEstabelecimento) ? String.valueOf(entidadeSequenciaEstabelecimento.getNumeroAtual() + 1) : String.valueOf(entidadeSequencia.getNumeroAtual() + 1))
        );
    }

    /**
     * Overload for callers that only have ids; it loads the sequence with buscarPorId so
     * entidadeTipo is set before the save.
     */
    private String atualizarEntidadeSequencia(Long id, Long estabelecomentoId) {
        EntidadeSequencia entidadeSequencia = buscarPorId(id);
        return this.atualizarEntidadeSequencia(id, estabelecomentoId, entidadeSequencia);
    }

    /**
     * Increments, saves, then formats. If the establishment has any active entry, every such entry
     * is incremented and the sequence's own counter stays as it is; otherwise only that counter
     * moves. A null establishment id matches no entry, so the sequence counter is used.
     */
    private String atualizarEntidadeSequencia(Long id, Long estabelecomentoId,
                                              EntidadeSequencia entidadeSequencia) {
        if (entidadeSequencia.getEntidadeSequenciaEstabelecimentos().stream().anyMatch(es -> es.getEstabelecimento().getId().equals(estabelecomentoId) && es.getAtivo())) {
            // Only active entries for the establishment are incremented.
            entidadeSequencia.getEntidadeSequenciaEstabelecimentos().stream()
                    .filter(es -> es.getEstabelecimento().getId().equals(estabelecomentoId) && es.getAtivo())
                    .forEach(es -> {
                        es.setNumeroAtual(es.getNumeroAtual() + 1);
                    });
        } else {
            // Example: numeroAtual 7 becomes 8, and the code returned below is built from "8".
            entidadeSequencia.setNumeroAtual(entidadeSequencia.getNumeroAtual() + 1);
        }
        // Saved before formatting, so the returned code matches the stored counter.
        this.atualizar(id, entidadeSequencia);
        if (entidadeSequencia.getEntidadeSequenciaEstabelecimentos().stream().anyMatch(es -> es.getEstabelecimento().getId().equals(estabelecomentoId) && es.getAtivo())) {
            // Takes the first active entry for the establishment, with the ativo check used above.
            EntidadeSequenciaEstabelecimento entidadeEstabelecimento = entidadeSequencia.getEntidadeSequenciaEstabelecimentos()
                    .stream()
                    .filter(es -> es.getEstabelecimento().getId().equals(estabelecomentoId) && es.getAtivo())
                    .findFirst().get();
            // Uses the establishment's mask and counter; when several active entries exist, only
            // the first one's number is returned, though all of them were incremented.
            return MascaraUtilitario.formatarMascara(entidadeEstabelecimento.getMascara(),
                    String.valueOf(entidadeEstabelecimento.getNumeroAtual()));
        }
        return MascaraUtilitario.formatarMascara(entidadeSequencia.getMascara(),
                String.valueOf(entidadeSequencia.getNumeroAtual()));
    }

    public List<EntidadeSequenciaModeloDTO> buscarPorNome(String nome) {
        List<EntidadeSequenciaModeloDTO> lista = (repositorio).buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    public List<EntidadeSequenciaModeloDTO> listarSequenciaPorEntidade(Integer entidadeTipo) {
        // Takes the integer entity type, as FilaMQServico passes it from EntidadeEnum.getValue().
        List<EntidadeSequenciaModeloDTO> lista = repositorio.listarPorModeloDocumento(entidadeTipo);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Writes a newly drawn code into the entity's codigo field when its entidadeSequencia is set.
     * The establishment id comes from estabelecimentoGeralId and may be null, which falls back to
     * the sequence's own counter. When getField returns null for codigo, nothing is drawn or
     * written. Any exception is logged and swallowed, so the caller goes on with its previous
     * codigo.
     */
    public void incrementarEntidadeSequencia(EntidadeBase entidade) {
        Long entidadeSequenciaId = getEntidadeSequenciaId(entidade);
        Long estabelecimentoGeralEntidadeSequenciaId = getEstabelecimentoGeralEntidadeSequenciaId(entidade);
        if (Objects.nonNull(entidadeSequenciaId)) {
            try {
                Field codigoField = ObjetoUtilitario.getField(entidade.getClass(), "codigo");
                if (Objects.nonNull(codigoField)) {
                    codigoField.setAccessible(true);
                    // The sequence is incremented and saved while the argument is evaluated,
                    // before the field is written; Field.set needs codigo to accept a String.
                    codigoField.set(entidade, this.atualizarEntidadeSequencia(entidadeSequenciaId, estabelecimentoGeralEntidadeSequenciaId));
                }
            } catch (Exception e) {
                log.info("Não existe entidadeSequencia: " + e.getMessage());
            }
        }
    }

    /**
     * Once an entity has a sequence, the changed copy must reference the same sequence id:
     * removing it (null) or switching to another throws EntidadeSequenciaAlteradaException. An
     * entity with no sequence may gain one without a check.
     */
    public void validarSequencia(EntidadeBase entidade, EntidadeBase entidadeAlterada) {
        Long entidadeSequenciaId = getEntidadeSequenciaId(entidade);
        if (entidadeSequenciaId != null) {
            Long entidadeSequenciaAlteradaId = getEntidadeSequenciaId(entidadeAlterada);
            if (!entidadeSequenciaId.equals(entidadeSequenciaAlteradaId))
                throw new EntidadeSequenciaAlteradaException("A sequência não pode ser alterada.");
        }
    }

    /**
     * Reads the entidadeSequencia field, which may hold the reduced EntidadeSequenciaR or the full
     * EntidadeSequencia. Any other type, a null value, a missing field or a reflection failure
     * yields null.
     */
    private Long getEntidadeSequenciaId(EntidadeBase entidade) {
        Long entidadeSequenciaId = null;
        try {
            Field entidadeSequenciaField = ObjetoUtilitario.getField(entidade.getClass(), "entidadeSequencia");
            if (entidadeSequenciaField != null) {
                entidadeSequenciaField.setAccessible(true);
                Object obj = entidadeSequenciaField.get(entidade);
                if (obj != null) {
                    if (obj instanceof EntidadeSequenciaR) {
                        entidadeSequenciaId = ((EntidadeSequenciaR) obj).getId();
                    } else if (obj instanceof EntidadeSequencia) {
                        entidadeSequenciaId = ((EntidadeSequencia) obj).getId();
                    }
                }
            }
        } catch (Exception e) {
            log.info("Não existe entidadeSequencia: " + e.getMessage());
        }
        return entidadeSequenciaId;
    }

    /**
     * Reads estabelecimentoGeralId reflectively and returns it when it holds a Long; in other
     * cases, or on any exception, returns null.
     */
    private Long getEstabelecimentoGeralEntidadeSequenciaId(EntidadeBase entidade) {
        Long entidadeSequenciaEstabelecimentoId = null;
        try {
            Field estabelecimentoGeralId = ObjetoUtilitario.getField(entidade.getClass(), "estabelecimentoGeralId");
            if (estabelecimentoGeralId != null) {
                estabelecimentoGeralId.setAccessible(true);
                Object obj = estabelecimentoGeralId.get(entidade);
                if (obj != null) {
                    if (obj instanceof Long) {
                        entidadeSequenciaEstabelecimentoId = ((Long) obj);
                    } else if (obj instanceof EntidadeSequencia) {
                        entidadeSequenciaEstabelecimentoId = ((Long) obj);
                    }
                }
            }
        } catch (Exception e) {
            log.info("Não existe entidadeSequencia: " + e.getMessage());
        }
        return entidadeSequenciaEstabelecimentoId;
    }

}
