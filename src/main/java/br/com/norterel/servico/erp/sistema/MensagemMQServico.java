/*
 * Persists and lists queued integration messages. The fila that takes establishments reuses the
 * messages already stored for a type and item UUID, rewriting those whose establishment is in the
 * given list. Only when none are stored does it create one new message per establishment that has
 * an active local installation. The fila that takes return records builds a single message and
 * links each return to it before the insert. Listing resolves each message's entity type to a
 * class name and wraps the page through Servico's pagination helper; single reads raise
 * RegistroNaoEncontradoException when nothing matches.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.utilitario.JSONUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.SincronizadorValorJsonObjeto;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.integracao.MensagemMQ;
import br.com.norterel.modelo.erp.integracao.MensagemMQRetorno;
import br.com.norterel.modelo.erp.integracao.dto.MensagemMQDTO;
import br.com.norterel.modelo.erp.integracao.dto.MensagemMQVisDTO;
import br.com.norterel.modelo.erp.integracao.enumerador.MensagenMQEnum;
import br.com.norterel.modelo.erp.integracao.filtro.MensagemMQFiltro;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.repositorio.erp.integracao.MensagemMQRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.integracao.builder.MensagemMQBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MensagemMQServico {

    @Autowired
    private MensagemMQRepositorio mensagemMQRepositorio;

    @Autowired
    private InstalacaoLocalServico instalacaoLocalServico;

    public MensagemMQRepositorio getMensagemMQRepositorio() {
        return mensagemMQRepositorio;
    }

    @Transactional
    public MensagemMQ buscarPorId(Long id) {
        MensagemMQ mensagemMQ = mensagemMQRepositorio.buscarPorId(id);
        if (Objects.isNull(mensagemMQ)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return mensagemMQ;
    }

    @Transactional
    public MensagemMQVisDTO buscarPorIdVisualizar(Long id) throws IOException {
        MensagemMQVisDTO mensagemMQVis = mensagemMQRepositorio.buscarPorIdVisualizar(id);
        if (Objects.isNull(mensagemMQVis)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        // The stored content is parsed from its string form into a generic object so it goes back
        // as structured JSON; the content must be present and must parse through JSONUtilitario.
        Object json = JSONUtilitario.converterJsonEmObjeto(mensagemMQVis.getConteudo().toString(), Object.class);
        mensagemMQVis.setConteudo(json);
        return mensagemMQVis;
    }

    @Transactional
    public Object lista() {
        // Default listing: delegates to buscarComFiltro with a freshly built filter.
        return buscarComFiltro(new MensagemMQFiltro(10));
    }

    @Transactional
    public Object buscarComFiltro(MensagemMQFiltro filtro) {
        List<MensagemMQDTO> lista = mensagemMQRepositorio.listar(filtro);
        lista.forEach(l -> {
            // The lookup result is treated as a Class and only its simple name is kept; an unknown
            // type gets a fixed placeholder text instead.
            Object objeto = SincronizadorValorJsonObjeto.retornaEntidade(l.getTipoEntidade());
            if (Objects.isNull(objeto)) {
                l.setEntidade("ENTIDADE NÃO ENCONTRADA");
            } else {
                var entidade = ((Class) objeto).getSimpleName();
                l.setEntidade(entidade);
            }
        });
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return Servico.preencherPaginacaoRetorno(filtro, lista);
    }

    @Transactional
    public void fila(String jsonObject, Long status, Integer tipo, String itemUUID, Integer origem, List<EstabelecimentoR> estabelecimento) {
        final List<MensagemMQ> mensagemMQ = mensagemMQRepositorio.buscarPorTipo(tipo, itemUUID);
        // When messages already exist for this type and item UUID, only those are updated and no
        // message is created, even for listed establishments that have none.
        if (Objects.nonNull(mensagemMQ) && !mensagemMQ.isEmpty()) {
            mensagemMQ.stream()
                    .filter(f -> Objects.nonNull(f.getEstabelecimento()))
                    .forEach(m -> estabelecimento.stream().filter(e -> m.getEstabelecimento().getId().equals(e.getId())).forEach(e -> {
                final List<InstalacaoLocalR> intalacoes = instalacaoLocalServico.buscarInstalacaoLocalAtivaPorEstabelecimento(e.getId());
                // A message is rewritten only when its establishment has an active local
                // installation, and the first installation returned is used.
                if (Objects.nonNull(intalacoes) && !intalacoes.isEmpty()) {
                    m.setConteudo(jsonObject);
                    m.setItemUUID(itemUUID);
                    // The expression yields 0 in both branches, since 1 ^ 1 = 0 and any other
                    // value takes 0L, so a rewritten message always leaves with status 0; a null
                    // status fails when it is unboxed for the comparison.
                    m.setStatus(status == 1 ? status ^ 1L : 0L);
                    m.setEstabelecimento(e);
                    m.setInstalacaoLocal(intalacoes.get(0));
                }
            }));
        } else {
            estabelecimento.forEach(e -> {
                final List<InstalacaoLocalR> intalacoes = instalacaoLocalServico.buscarInstalacaoLocalAtivaPorEstabelecimento(e.getId());
                if (Objects.nonNull(intalacoes) && !intalacoes.isEmpty()) {
                    // Each new message starts as NAO_SINCRONIZADO with the current installation,
                    // the logged user and references built only from the establishment id.
                    mensagemMQ.add(new MensagemMQBuilder()
                        .tipo(tipo)
                        .origem(origem)
                        .itemUUID(itemUUID)
                        .conteudo(jsonObject)
                        .situacao(MensagenMQEnum.NAO_SINCRONIZADO.getValue())
                        .instalacao(mensagemMQRepositorio.retornaInstalacao())
                        .usuario(new UsuarioR(mensagemMQRepositorio.retornaUsuarioLogado().getId()))
                        .estabelecimento(new EstabelecimentoR(e.getId()))
                        .instalacaoLocal(intalacoes.get(0))
                        .build());
                }
            });
            mensagemMQ.forEach(this::inserir);
        }
    }

    @Transactional
    public void fila(String jsonObject, Integer tipo, String itemUUID, Integer origem, List<MensagemMQRetorno> mensagemMQRetorno, InstalacaoLocalR instalacaoLocal) {
        final List<MensagemMQ> mensagemMQ = new ArrayList<>();
        // This message carries the given local installation and the return records but no
        // establishment.
        mensagemMQ.add(new MensagemMQBuilder()
            .tipo(tipo)
            .origem(origem)
            .itemUUID(itemUUID)
            .conteudo(jsonObject)
            .situacao(MensagenMQEnum.NAO_SINCRONIZADO.getValue())
            .instalacao(mensagemMQRepositorio.retornaInstalacao())
            .usuario(new UsuarioR(mensagemMQRepositorio.retornaUsuarioLogado().getId()))
            .mensagemMQRetornos(mensagemMQRetorno)
            .instalacaoLocal(instalacaoLocal)
            .build());
        // Each return record is pointed back at the message before the insert, so both sides of
        // the link are set.
        mensagemMQ.forEach(s -> mensagemMQRetorno.forEach(m -> m.setMensagemMQ(s)));
        mensagemMQ.forEach(this::inserir);
    }

    @Transactional
    public MensagemMQ inserir(MensagemMQ entidade) {
        // Returns the same instance it was given, after the repository insert.
        mensagemMQRepositorio.inserir(entidade);
        return entidade;
    }
}
