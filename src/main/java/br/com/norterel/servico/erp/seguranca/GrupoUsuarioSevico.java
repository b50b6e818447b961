/*
 * Manages user groups: lookup by id, paged and unpaged listing, CSV export, insert, update, status
 * toggling, cloning, print models and the group's permissions per establishment. Insert and update
 * both validate the group, persist it, turn the permission DTO tree (establishment, package,
 * module, then operations and actions) into GrupoUsuarioPermissao rows, and finally call
 * usuarioServico.sincronizarPermissaoGrupo. On insert, a GrupoUsuarioCtrl row is also written with
 * the new group's id, so the group must be inserted before it. On update, checked and unchecked
 * operations are compared with the stored permissions to decide inserts, new establishment links
 * and deletions.
 */
package br.com.norterel.servico.erp.seguranca;

import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.security.permissoes.dto.OperacaoModeloDTO;
import br.com.norterel.framework.security.permissoes.dto.PermissaoBodyDTO;
import br.com.norterel.framework.security.permissoes.dto.PermissaoEstabelecimentoDTO;
import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.seguranca.GrupoPermissaoEstabelecimento;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuario;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuarioPermissao;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuarioUsuario;
import br.com.norterel.modelo.erp.seguranca.dto.GrupoUsuarioDTO;
import br.com.norterel.modelo.erp.seguranca.reduzido.GrupoUsuarioR;
import br.com.norterel.modelo.erp.sistema.GrupoUsuarioCtrl;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.repositorio.erp.seguranca.GrupoUsuarioRepostitorio;
import br.com.norterel.repositorio.erp.sistema.GrupoUsuarioCtrlRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.sistema.EntidadeSequenciaServico;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;
import br.com.norterel.servico.erp.sistema.ModeloImpressaoServico;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GrupoUsuarioSevico {

    @Autowired
    private GrupoUsuarioRepostitorio grupoUsuarioRepositorio;

    @Autowired
    private GrupoUsuarioCtrlRepositorio grupoUsuarioCtrlRepositorio;

    @Autowired
    private UsuarioServico usuarioServico;

    @Autowired
    private ModeloImpressaoServico modeloImpressaoServico;

    @Autowired
    private EntidadeSequenciaServico entidadeSequenciaServico;

    @Autowired
    private InstalacaoLocalServico instalacaoLocalServico;

    @Transactional
    public GrupoUsuario buscarPorId(Long id) {

        // A null result becomes RegistroNaoEncontradoException, so atualizar, deletar and clonar
        // stop when an id does not exist, rather than working on null.
        GrupoUsuario grupoUsuario = grupoUsuarioRepositorio.buscarPorId(id);

        if (Objects.isNull(grupoUsuario)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        return grupoUsuario;
    }

    @Transactional
    public Object listar() {
        // The default grid filter comes from the repository's INIT_GRID value.
        return buscarGrupoUsuarioComFiltro(new Filtro(grupoUsuarioRepositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarGrupoUsuarioComFiltro(Filtro filtro) {
        List<Object> lista = (List<Object>) grupoUsuarioRepositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return Servico.preencherPaginacaoRetorno(filtro, lista);
    }
    
    @Transactional
    public String exportarCsv(Object filtro) {
        // The Object argument is cast to Filtro, so any other type throws ClassCastException. All
        // matching rows are read without paging and rendered as CSV with GrupoUsuarioDTO columns,
        // then Base64-encoded.
        List<Object> lista = (List<Object>) grupoUsuarioRepositorio.listarSemPaginacao((Filtro) filtro);
        return Servico.listarParaCsvEhBase64(lista, GrupoUsuarioDTO.class);
    }

    @Transactional
    public List<GrupoUsuario> listarPorNome(String nome) {
        List<GrupoUsuario> lista = grupoUsuarioRepositorio.listarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * rollbackFor = Exception.class makes checked exceptions roll back too, so a failure after the
     * group row is written also undoes the control row and permissions.
     */
    @Transactional(rollbackFor = Exception.class)
    public GrupoUsuario inserir(GrupoUsuario grupoUsuario) {

        // Runs before anything is written, so a permission link with no establishment rejects the
        // whole insert.
        validarEstabelecimentoEmGrupoPermissaoUsuario(grupoUsuario);

        // Each member gets the back-reference to this group before the group is persisted.
        grupoUsuario.getUsuarios().forEach(u -> u.setGrupoUsuario(grupoUsuario));
        removeItemExcluidoComIDIgualANulo(grupoUsuario);
        // The sequence step comes before the duplicate check, which skips the code check when an
        // entidadeSequencia is present.
        entidadeSequenciaServico.incrementarEntidadeSequencia(grupoUsuario);
        validarCodigoEhNomeDuplicado(grupoUsuario);
        
        // Must come before the control row, because the control row reads grupoUsuario.getId().
        grupoUsuarioRepositorio.inserir(grupoUsuario);

        GrupoUsuarioCtrl grupoCtrl = new GrupoUsuarioCtrl();
        // The InstalacaoPrincipal only carries the id returned by the repository; just that id is
        // stored on the control row.
        InstalacaoPrincipal instalacao = new InstalacaoPrincipal();
        instalacao.setId(grupoUsuarioRepositorio.retornaInstalacao());
        grupoCtrl.setInstalacaoId(instalacao.getId());
        grupoCtrl.setGrupoUsuario(new GrupoUsuarioR(grupoUsuario.getId()));
        grupoUsuarioCtrlRepositorio.inserir(grupoCtrl);

        // The unchecked operations collected during conversion are not used on insert; only
        // checked ones become rows.
        inserirPermissaoDTO(grupoUsuario.getListaPermissoes(), grupoUsuario);

        usuarioServico.sincronizarPermissaoGrupo(grupoUsuario);

        return grupoUsuario;
    }

    @Transactional
    public GrupoUsuario atualizar(Long id, GrupoUsuario grupoUsuarioAlterado) {

        // Cleanup runs on the incoming object, before its lists are matched against the stored
        // group.
        removeItemExcluidoComIDIgualANulo(grupoUsuarioAlterado);

        GrupoUsuario grupoUsuario = buscarPorId(id);

        List<GrupoUsuarioUsuario> usuarios = new ArrayList<>();
        // Rebuilds membership: an incoming member whose user id is already stored reuses the
        // stored row, otherwise the incoming row is used. Example: stored users 1 and 2, incoming
        // 2 and 3, give the stored row for 2 and a new row for 3; user 1 is dropped when the list
        // is cleared below.
        grupoUsuarioAlterado.getUsuarios().forEach(u -> {
            GrupoUsuarioUsuario usuario = grupoUsuario.getUsuarios().stream()
                    .filter(p -> p.getUsuario().getId().equals(u.getUsuario().getId()))
                    .findFirst().orElse(u);

            usuario.setGrupoUsuario(grupoUsuario);
            usuarios.add(usuario);
        });

        // The member list is replaced after the merge, so whatever merge leaves in usuarios is
        // overwritten by the list built above.
        EntidadeBase.merge(grupoUsuarioAlterado, grupoUsuario);

        grupoUsuario.getUsuarios().clear();
        grupoUsuario.getUsuarios().addAll(usuarios);
        grupoUsuario.getUsuarios().forEach(u -> u.setGrupoUsuario(grupoUsuario));
        // The edit timestamp is set in UTC.
        grupoUsuario.setEdicao(DataHoraUtilitario.dataUTC());

        // Validation runs on the merged group with its existing id, which is what the repository
        // lookups receive.
        validarCodigoEhNomeDuplicado(grupoUsuario);
        grupoUsuarioRepositorio.atualizar(grupoUsuario);

        atualizarPermissaoDTO(grupoUsuario.getListaPermissoes(), grupoUsuario);

        usuarioServico.sincronizarPermissaoGrupo(grupoUsuario);

        return grupoUsuario;
    }

    @Transactional
    public void deletar(List<GrupoUsuario> gruposUsuarios) {
        // Nothing is removed: XOR with 1 flips the lowest bit of the status, so 1 becomes 0 and 0
        // becomes 1. A null status fails on unboxing.
        gruposUsuarios.forEach(f -> {
            GrupoUsuario grupoUsuario = buscarPorId(f.getId());
            grupoUsuario.setStatus(grupoUsuario.getStatus()^1);
        });
    }

    @Transactional
    public List<GrupoUsuario> exportar(MapaClass mapaClass,
            String exchenge) {

        // The exchange name is resolved to its establishments, which, with the entity map, form
        // the export filter.
        List<ModeloDTO> estabelecimentos = instalacaoLocalServico
                .buscarEstabelecimentosPelaExchange(exchenge);

        return grupoUsuarioRepositorio.exportar(ExportacaoMQFiltro.builder()
                .entidade(mapaClass)
                .estabelecimentos(estabelecimentos)
                .build());
    }

    @Transactional
    public GrupoUsuario clonar(Long id) {
        GrupoUsuario usuario = null;

        try {
            // A CloneNotSupportedException is caught with no action, leaving usuario null.
            usuario = (GrupoUsuario) buscarPorId(id).clone();
        } catch (CloneNotSupportedException e) {

        }

        // The id and UUID helper is applied to the copy before it is returned; nothing is
        // persisted here.
        ObjetoUtilitario.limparIdEUUIDClonar(usuario);

        return usuario;
    }

    // VALIDAÇÕES
    private void validarEstabelecimentoEmGrupoPermissaoUsuario(GrupoUsuario grupoUsuario) {
        // Walks every establishment link of every permission, and the first link without an
        // establishment throws ValidacaoException.
        grupoUsuario.getGrupoUsuarioPermissoes().forEach(gp
                -> gp.getEstabelecimentos().forEach(gpp -> {
                    if (gpp.getEstabelecimento() == null) {
                        throw new ValidacaoException("Estabelecimento não informado!");
                    }
                })
        );
    }

    private void removeItemExcluidoComIDIgualANulo(GrupoUsuario grupoUsuario) {
        // The null and empty checks keep the helper from being called on a missing or empty list.
        if (Objects.nonNull(grupoUsuario.getUsuarios())
                && !grupoUsuario.getUsuarios().isEmpty()) {
            ListaUtilitario.removerItensExcluidosComIdNulo(grupoUsuario.getUsuarios());
        }

        if (Objects.nonNull(grupoUsuario.getGrupoUsuarioPermissoes())
                && !grupoUsuario.getGrupoUsuarioPermissoes().isEmpty()) {
            ListaUtilitario.removerItensExcluidosComIdNulo(grupoUsuario.getGrupoUsuarioPermissoes());
        }
    }

    public Object modeloImpressao() {
        ModeloImpressaoFiltro modeloImpressaoFiltro = new ModeloImpressaoFiltro();

        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(GrupoUsuario.class);

        // Returns null when GrupoUsuario has no EntidadeEnum mapping; otherwise print models are
        // filtered by that entity's type value.
        if (Objects.isNull(entidadeEnum)) {
            return null;
        }

        modeloImpressaoFiltro.setEntidadeTipo(entidadeEnum.getValue());
        return modeloImpressaoServico.buscarComFiltro(modeloImpressaoFiltro);
    }

    /**
     * Método responsável por listar a sequência de documento da entidade
     * de permissões do grupo de usuário
     *
     * @return sequências da entidade, ou null se a entidade não for encontrada
     */
    public Object entidadeSequencia() {
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(GrupoUsuarioPermissao.class);

        if (Objects.isNull(entidadeEnum)) {
            return null;
        }
        return entidadeSequenciaServico.listarSequenciaPorEntidade(entidadeEnum.getValue());
    }

    /**
     * Método responsável por gerar e imprimir o modelo
     *
     * @param idModelo
     * @param entidadeCodigo
     * @param response HttpServletResponse
     * @return InputStream
     * @throws Exception e
     */
    public InputStream imprimir(Long idModelo, List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
        // Delegates with GrupoUsuario.class as the entity type for the print model.
        return modeloImpressaoServico.imprimir(idModelo, entidadeCodigo, GrupoUsuario.class, response);
    }

    @Transactional(readOnly = true)
    public Set<Long> listarPermissoesGrupoUsuarioAtualPorEstabelecimento(PermissaoBodyDTO body) {
        // A missing user id returns null rather than an empty set, so callers must handle null.
        if (Objects.isNull(body.getUsuarioId())) {
            return null;
        }

        return grupoUsuarioRepositorio.listaPermissoesGrupoUsuario(body.getEstabelecimentoId(), body.getUsuarioId());
    }

    @Transactional
    public void inserirPermissaoDTO(List<PermissaoEstabelecimentoDTO> permissaoEstabelecimentoDTO, GrupoUsuario grupoUsuario) {

        // The unchecked operations are collected only because the converter needs an output list;
        // they are discarded here.
        List<OperacaoModeloDTO> permissoesAExcluir = new ArrayList<>();

        Set<GrupoUsuarioPermissao> permissoes = converterPermissaoDTOParaPermissao(
                permissaoEstabelecimentoDTO,
                grupoUsuario,
                permissoesAExcluir);

        grupoUsuarioRepositorio.inserirPermissoes(permissoes);
    }

    @Transactional
    public void atualizarPermissaoDTO(List<PermissaoEstabelecimentoDTO> permissaoEstabelecimentoDTO, GrupoUsuario grupoUsuario) {

        // Example: stored permission 10 is linked to establishment 1. The DTO checks 10 at
        // establishments 1 and 2 and unchecks 20 at 1. For establishment 1, nothing is deleted (20
        // is not stored) and 10 is pruned from inserts. For establishment 2, stored 10 gains a
        // link to 2 and goes to the alter list, and 10 at 2 is pruned. Result: no inserts, and one
        // update giving 10 the links {1, 2}.
        List<OperacaoModeloDTO> operacoesAExcluir = new ArrayList<>();
        List<GrupoUsuarioPermissao> permissoesAAlterar = new ArrayList<>();
        Set<GrupoUsuarioPermissao> permissoesAExcluir = new HashSet<>();

        Set<GrupoUsuarioPermissao> permissoesAInserir = converterPermissaoDTOParaPermissao(
                permissaoEstabelecimentoDTO,
                grupoUsuario,
                operacoesAExcluir);

        // Unchecked operations become GrupoUsuarioPermissao objects with a single establishment
        // link, so they can be matched by permissaoId and establishment, like the inserts.
        Set<GrupoUsuarioPermissao> permissoesAExcluirAux = converterListaOperacaoEmSetUsuarioPermissao(grupoUsuario, operacoesAExcluir);

        // This working list shrinks as stored permissions are marked for deletion.
        List<GrupoUsuarioPermissao> permissoesDoUsuario = grupoUsuarioRepositorio.buscarPorGrupoUsuarioId(grupoUsuario.getId());
        // Untrimmed copy, used by the alter and insert-pruning steps.
        List<GrupoUsuarioPermissao> todasPermissoesDoUsuario = new ArrayList<>(permissoesDoUsuario);

        // Percorre os estabelecimentos informados
        permissaoEstabelecimentoDTO.forEach(per -> {

            // Stored permissions whose permissaoId is unchecked at this establishment are marked
            // for deletion.
            permissoesAExcluir.addAll(permissoesDoUsuario.stream()
                .filter(permi -> permissoesAExcluirAux.stream()
                        .filter(perE -> perE.getPermissaoId().equals(permi.getPermissaoId()) &&
                                        perE.getEstabelecimentos().stream()
                                                .filter(peeF -> peeF.getEstabelecimento().getId()
                                                .equals(per.getEstabelecimentoId())).count() > 0)
                        .count() > 0)
                .collect(Collectors.toSet()));

            // Excluded permissions leave the working list so later establishments do not collect
            // them again.
            permissoesDoUsuario.removeAll(permissoesAExcluir);

            // A stored permission that is checked at this establishment but not yet linked to it
            // gets a new link, added to the managed object, and is queued for update. The link
            // check reads the mutated set, so a later pass never adds the same link twice.
            permissoesAAlterar.addAll(todasPermissoesDoUsuario.stream()
                            .filter(permi -> permissoesAInserir.stream()
                                    .filter(pe -> pe.getPermissaoId().equals(permi.getPermissaoId())
                                            && pe.getEstabelecimentos().stream().anyMatch(pee -> pee.getEstabelecimento().getId().equals(per.getEstabelecimentoId())))
                                    .count() > 0
                                    &&
                                    permi.getEstabelecimentos().stream()
                                            .filter(ef -> ef.getEstabelecimento().getId().equals(per.getEstabelecimentoId()))
                                            .count() <= 0
                            )
                            .collect(Collectors.toList()).stream()
                            .map(permiSelecionada -> {
                                permiSelecionada.getEstabelecimentos()
                                                .add(new GrupoPermissaoEstabelecimento(
                                                        permiSelecionada,
                                                        new EstabelecimentoRR(per.getEstabelecimentoId())));
                                return permiSelecionada;
                            })
                            .collect(Collectors.toList())
            );

            // A checked permission of this establishment whose permissaoId is already stored is
            // removed from the insert set. Only permission ids not stored yet are inserted.
            todasPermissoesDoUsuario.forEach(pebd -> {
                GrupoUsuarioPermissao grupoUsuarioPermissao = permissoesAInserir.stream()
                        .filter(pe -> pe.getPermissaoId().equals(pebd.getPermissaoId())
                                && pe.getEstabelecimentos().stream().anyMatch(pee -> pee.getEstabelecimento().getId().equals(per.getEstabelecimentoId())))
                        .findFirst().orElse(null);
                if (Objects.nonNull(grupoUsuarioPermissao)) {
                    permissoesAInserir.remove(grupoUsuarioPermissao);
                }
            });
        });

        // Order: new permission ids are inserted first, then stored permissions with added links
        // are updated, then unchecked ones are deleted or unlinked.
        grupoUsuarioRepositorio.inserirPermissoes(permissoesAInserir);
        permissoesAAlterar.forEach(permi -> grupoUsuarioRepositorio.atualizarPermissoes(permi));
        // Uses the establishments where the permission was unchecked. A permission linked only to
        // those establishments is deleted whole. Otherwise only its links to them are
        // removed, and other links are kept.
        permissoesAExcluir.forEach(permi -> {
            // Collects every establishment where this permissaoId was unchecked, across all
            // establishments in the request.
            Set<Long> estabelecimentosDesmarcados = permissoesAExcluirAux.stream()
                    .filter(perE -> perE.getPermissaoId().equals(permi.getPermissaoId()))
                    .flatMap(perE -> perE.getEstabelecimentos().stream())
                    .map(peeF -> peeF.getEstabelecimento().getId())
                    .collect(Collectors.toSet());
            // Example: a permission linked to {1, 2} and unchecked only at 1 loses just its link
            // to 1; unchecked at both 1 and 2, it is deleted whole. A permission with no links
            // falls into the else branch and finds nothing to remove.
            if (!permi.getEstabelecimentos().isEmpty() &&
                permi.getEstabelecimentos().stream()
                        .allMatch(per -> estabelecimentosDesmarcados.contains(per.getEstabelecimento().getId()))) {
                grupoUsuarioRepositorio.deletarGrupoUsuarioPermissao(permi);
            } else {
                List<GrupoPermissaoEstabelecimento> estabelecimentos = permi.getEstabelecimentos().stream()
                        .filter(pee -> estabelecimentosDesmarcados.contains(pee.getEstabelecimento().getId()))
                        .collect(Collectors.toList());
                if (!estabelecimentos.isEmpty()) {
                    estabelecimentos.forEach(es ->grupoUsuarioRepositorio.deletarEstabelecimento(es));
                }
            }
        });
    }

    private Set<GrupoUsuarioPermissao> converterPermissaoDTOParaPermissao(List<PermissaoEstabelecimentoDTO> permissaoEstabelecimentoDTO,
                                                                          GrupoUsuario grupoUsuario,
                                                                          List<OperacaoModeloDTO> permissoesAExcluir) {
        // Checked operations build this local list; unchecked ones go into the caller's list,
        // which works as a second output.
        List<OperacaoModeloDTO> permissoesAInserir = new ArrayList<>();

        permissaoEstabelecimentoDTO.forEach(per -> {
            per.getPermissoes().forEach(pac -> {
                pac.getModulos().forEach(mod -> {
                    // Both the operations and the actions of a module are sorted the same way,
                    // into checked and unchecked.
                    preencherListaOperacoes(permissoesAInserir, permissoesAExcluir, per, mod.getOperacoes());
                    preencherListaOperacoes(permissoesAInserir, permissoesAExcluir, per, mod.getAcoes());
                });
            });
        });

        return converterListaOperacaoEmSetUsuarioPermissao(grupoUsuario, permissoesAInserir);
    }

    private Set<GrupoUsuarioPermissao> converterListaOperacaoEmSetUsuarioPermissao(GrupoUsuario grupoUsuario,
                                                                                   List<OperacaoModeloDTO> permissoesAInserir) {
        // Each operation becomes a new GrupoUsuarioPermissao whose permission id is the operation
        // id, with one link to the operation's establishment. Collecting into a Set merges only
        // entries that GrupoUsuarioPermissao.equals treats as equal.
        return permissoesAInserir.stream().map(m -> {
            GrupoUsuarioPermissao grupoUsuarioPermissao = new GrupoUsuarioPermissao(m.getId(), grupoUsuario);
            Set<GrupoPermissaoEstabelecimento> estabelecimentos = new HashSet<>();

            estabelecimentos.add(
                    new GrupoPermissaoEstabelecimento(
                            grupoUsuarioPermissao,
                            new EstabelecimentoRR(m.getEstabelecimentoId())));

            grupoUsuarioPermissao.setEstabelecimentos(estabelecimentos);
            return grupoUsuarioPermissao;
        }).collect(Collectors.toSet());
    }

    private void preencherListaOperacoes(List<OperacaoModeloDTO> permissoesAInserir,
                                         List<OperacaoModeloDTO> permissoesAExcluir,
                                         PermissaoEstabelecimentoDTO per,
                                         List<OperacaoModeloDTO> operacoes) {
        if (Objects.nonNull(operacoes) && !operacoes.isEmpty()) {
            operacoes.forEach(op -> {
                // The DTO is given the establishment id here because the converter reads it from
                // the operation, not from the enclosing establishment DTO.
                op.setEstabelecimentoId(per.getEstabelecimentoId());

                // getCheck() is unboxed, so a null check value throws NullPointerException.
                if (op.getCheck()) {
                    permissoesAInserir.add(op);
                } else {
                    permissoesAExcluir.add(op);
                }
            });
        }
    }

    private void validarCodigoEhNomeDuplicado(GrupoUsuario entidade) {

        // New groups have no id yet, so 0 is passed to the repository lookups to give them a
        // non-null id.
        Long id = Objects.isNull(entidade.getId()) ? 0L : entidade.getId();

        // Reads the entidadeSequencia property by name. The code uniqueness check runs only when
        // it is null, while the name check always runs.
        EntidadeSequenciaR entidadeSequencia = (EntidadeSequenciaR) ObjetoUtilitario
                .getInstanciaDaPropriedade(entidade, "entidadeSequencia");

        if (Objects.isNull(entidadeSequencia)
                && Objects.nonNull(grupoUsuarioRepositorio.seCodigoJaCadastrado(entidade.getCodigo(), id))) {
            // The message ends with the entity name supplied by the repository.
            throw new ValidacaoException("O código informado já está em uso para a tela de ".concat(grupoUsuarioRepositorio.getNomeEntidade()));
        }

        if (Objects.nonNull(grupoUsuarioRepositorio.seNomeJaCadastro(entidade.getNome(), id))) {
            throw new ValidacaoException("O nome informado já está em uso para a tela de ".concat(grupoUsuarioRepositorio.getNomeEntidade()));
        }
    }
}
