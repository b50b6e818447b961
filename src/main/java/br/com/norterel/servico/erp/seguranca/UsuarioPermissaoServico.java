/*
 * Keeps a user's permissions and their per-establishment links in step with a tree of permission
 * DTOs, and also offers plain delete and lookup helpers. preencherListaOperacoes flattens each
 * establishment's modules into checked and unchecked operations, stamping each with that
 * establishment's id. converterListaOperacaoEmSetUsuarioPermissao then turns each operation into a
 * new UsuarioPermissao with one establishment link. inserirPermissaoDTO stores only the checked
 * ones. atualizarPermissaoDTO compares both lists with the user's stored permissions,
 * establishment by establishment, then inserts new permissions, updates those that gained a link,
 * and deletes unchecked permissions or just their links.
 */
package br.com.norterel.servico.erp.seguranca;

import br.com.norterel.framework.security.permissoes.dto.OperacaoModeloDTO;
import br.com.norterel.framework.security.permissoes.dto.PermissaoEstabelecimentoDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.seguranca.Usuario;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissao;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissaoEstabelecimento;
import br.com.norterel.repositorio.erp.seguranca.UsuarioPermissaoEstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.seguranca.UsuarioPermissaoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UsuarioPermissaoServico extends Servico<UsuarioPermissao, UsuarioPermissaoRepositorio> {

    /**
     * This field handles the delete and lookup methods, while the inserts, updates and per-user
     * queries in atualizarPermissaoDTO go through the inherited repositorio.
     */
    @Autowired
    private UsuarioPermissaoRepositorio usuarioPermissaoRepositorio;

    @Autowired
    private UsuarioPermissaoEstabelecimentoRepositorio usuarioPermissaoEstabelecimentoRepositorio;

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        return null;
    }

    @Transactional
    public Boolean deletar(UsuarioPermissao usuarioPermissao) {
        usuarioPermissaoRepositorio.deletar(usuarioPermissao);
        return true;
    }

    /**
     * Deletes each permission in its own repository call and returns true once the loop ends; an
     * empty set makes no call.
     */
    public Boolean deletar(Set<UsuarioPermissao> usuarioPermissoes) {
        usuarioPermissoes.forEach(f -> {
            usuarioPermissaoRepositorio.deletar(f);
        });
        return true;
    }

    @Transactional
    public Boolean deletarEstabelecimento(UsuarioPermissaoEstabelecimento usuarioPermissaoEstabelecimento) {
        usuarioPermissaoEstabelecimentoRepositorio.deletar(usuarioPermissaoEstabelecimento);
        return true;
    }

    @Transactional
    public Boolean deletarEstabelecimento(Set<UsuarioPermissaoEstabelecimento> usuarioPermissaoEstabelecimentos) {
        usuarioPermissaoEstabelecimentos.forEach(f -> {
            usuarioPermissaoEstabelecimentoRepositorio.deletar(f);
        });
        return true;
    }

    @Transactional
    public UsuarioPermissao buscarPorPermissaoEUsuarioId(Long permissaoId, Long usuarioId) {
        return usuarioPermissaoRepositorio.buscarPorPermissaoEUsuarioId(permissaoId, usuarioId);
    }

    @Override
    public UsuarioPermissao atualizar(Long id, UsuarioPermissao entidadeAlterada) {
        return super.atualizar(id, entidadeAlterada);
    }

    public void inserirPermissaoDTO(List<PermissaoEstabelecimentoDTO> permissaoEstabelecimentoDTO, Usuario usuario) {
        // The unchecked operations are collected only because the converter needs a list to fill;
        // nothing reads them afterwards, so only checked operations are inserted.
        List<OperacaoModeloDTO> permissoesAExcluir = new ArrayList<>();
        Set<UsuarioPermissao> permissoes = converterPermissaoDTOParaPermissao(permissaoEstabelecimentoDTO, usuario, permissoesAExcluir);
        repositorio.inserirPermissoes(permissoes);
    }

    @Transactional
    public void atualizarPermissaoDTO(List<PermissaoEstabelecimentoDTO> permissaoEstabelecimentoDTO, Usuario usuario) {
        List<OperacaoModeloDTO> operacoesAExcluir = new ArrayList<>();

        List<UsuarioPermissao> permissoesAAlterar =  new ArrayList<>();
        Set<UsuarioPermissao> permissoesAExcluir = new HashSet<>();

        // This call also fills operacoesAExcluir with the unchecked operations, so it must run
        // before the next line converts that list.
        Set<UsuarioPermissao> permissoesAInserir = converterPermissaoDTOParaPermissao(permissaoEstabelecimentoDTO, usuario, operacoesAExcluir);
        Set<UsuarioPermissao> permissoesAExcluirAux = converterListaOperacaoEmSetUsuarioPermissao(usuario, operacoesAExcluir);
        // This list shrinks as establishments are processed, so a stored permission is queued for
        // exclusion at most once.
        List<UsuarioPermissao> permissoesDoUsuario = repositorio.buscarPorUsuarioId(usuario.getId());
        // Untrimmed copy, used by the alter and insert-pruning steps.
        List<UsuarioPermissao> todasPermissoesDoUsuario = new ArrayList<>(permissoesDoUsuario);

        // For each establishment DTO, a stored permission is queued for exclusion when some
        // unchecked entry has the same permissaoId and a link to that establishment; for example,
        // stored permission 7 unchecked at establishment 2 lands in permissoesAExcluir.
        permissaoEstabelecimentoDTO.stream().forEach(per -> {

            // Permissões do usuário desmarcadas para este estabelecimento
            permissoesAExcluir.addAll(permissoesDoUsuario.stream().filter(pdu ->  permissoesAExcluirAux.stream()
                    .filter(perE -> perE.getPermissaoId().equals(pdu.getPermissaoId()) &&
							perE.getEstabelecimentos().stream()
									.filter(peeF -> peeF.getEstabelecimento().getId()
											.equals(per.getEstabelecimentoId())).count() > 0
                    ).count() > 0).collect(Collectors.toSet()));
            // Removes the same instances just collected, so later establishments do not collect
            // them again.
            permissoesDoUsuario.removeAll(permissoesAExcluir);

            // A stored permission gains a link when a checked entry has its permissaoId at this
            // establishment but the stored entity has no link there; e.g. permission 7 linked to
            // establishment 1 and checked at 2 gets a link to 2 and is queued for update. The link
            // is added to the shared instance, so a later pass for the same establishment no
            // longer matches it.
            permissoesAAlterar.addAll(todasPermissoesDoUsuario.stream()
                    .filter(p -> permissoesAInserir.stream().filter(pe -> pe.getPermissaoId().equals(p.getPermissaoId())
                            && pe.getEstabelecimentos().stream().anyMatch(pee -> pee.getEstabelecimento().getId().equals(per.getEstabelecimentoId()))).count() > 0
                    && p.getEstabelecimentos().stream().filter(ef ->
                    ef.getEstabelecimento().getId().equals(per.getEstabelecimentoId())).count() <= 0
            ).collect(Collectors.toList()).stream().map(m -> {
                // Adicionando um novo estabelecimento em uma permissão, Acontece quando uma permissão
                // está em mais de um estabelecimento
                m.getEstabelecimentos().add(new UsuarioPermissaoEstabelecimento(m, new EstabelecimentoRR(per.getEstabelecimentoId())));
                return m;
            }).collect(Collectors.toList()));

            // Checked entries that match a stored permission at this establishment are dropped
            // from the insert set, so only permissions absent from the base get inserted;
            // permission 7 stored with a link to establishment 1 and checked at 1 is neither
            // inserted nor updated.
            todasPermissoesDoUsuario.stream().forEach(f -> {
                UsuarioPermissao usuarioPermissao = permissoesAInserir.stream().
                        filter(pe -> pe.getPermissaoId().equals(f.getPermissaoId())
                                && pe.getEstabelecimentos().stream().anyMatch(pee -> pee.getEstabelecimento().getId().equals(per.getEstabelecimentoId()))).findFirst().orElse(null);
                if(usuarioPermissao != null){
                    // Only the first matching entry per stored permission is removed, since
                    // findFirst picks one.
                    permissoesAInserir.remove(usuarioPermissao);
                }
            });
        });

        // Permissões que não estavam na base de dados.
        repositorio.inserirPermissoes(permissoesAInserir);
        // Permissões já instaladas, mas que acrescenta o estabelecimento para ela.
        permissoesAAlterar.stream().forEach(p -> {
            // Each altered permission is saved one by one; an entity that gained links for several
            // establishments appears once per establishment in this list.
            repositorio.atualizar(p);
        });
        // Permissões que foram desmarcadas pelo usuáio, mas que está associada a algum estabeleciomeno
        // quando existir mais de um estabelecimento na lista, apaga somente a associação do estabelecimento,
        // caso contrário a permissão será apagada.
        permissoesAExcluir.stream().forEach(pae -> {
            // The establishments where this permission was unchecked.
            Set<Long> estabelecimentosDesmarcados = permissoesAExcluirAux.stream()
                    .filter(aux -> aux.getPermissaoId().equals(pae.getPermissaoId()))
                    .flatMap(aux -> aux.getEstabelecimentos().stream())
                    .map(aux -> aux.getEstabelecimento().getId()).collect(Collectors.toSet());

            // The whole permission is deleted only when its single link is to one of those establishments.
            // Otherwise just the matching links are removed, and nothing happens when none match.
            if(pae.getEstabelecimentos().size() == 1 && pae.getEstabelecimentos().stream()
            .filter(per -> estabelecimentosDesmarcados.contains(per.getEstabelecimento().getId())).count() > 0){

                repositorio.deletar(pae);
            } else {
                // Example: permission 7 linked to establishments 1 and 2 and unchecked at 2 keeps
                // its link to 1 and loses only the link to 2; if it were linked to 2 alone, it
                // would have been deleted whole above.
                List<UsuarioPermissaoEstabelecimento> estabelecimentos =  pae.getEstabelecimentos().stream()
                        .filter(pee -> estabelecimentosDesmarcados.contains(pee.getEstabelecimento().getId()))
                        .collect(Collectors.toList());

                if(!estabelecimentos.isEmpty()){
                    estabelecimentos.stream().forEach(es -> {
                        usuarioPermissaoEstabelecimentoRepositorio.deletarEstabelecimento(es);
                    });
                }
            }
        });
    }

    /**
     * Walks establishments, their permissions and their modules, sending both operacoes and acoes
     * through preencherListaOperacoes; the checked ones become the returned set, and the unchecked
     * ones are appended to the caller's list.
     */
    private Set<UsuarioPermissao> converterPermissaoDTOParaPermissao(List<PermissaoEstabelecimentoDTO> permissaoEstabelecimentoDTO, Usuario usuario, List<OperacaoModeloDTO> permissoesAExcluir) {
        List<OperacaoModeloDTO> permissoesAInserir = new ArrayList<>();
        permissaoEstabelecimentoDTO.stream().forEach(per -> {
            per.getPermissoes().stream().forEach(pac -> {
                pac.getModulos().stream().forEach(mod -> {
                    preencherListaOperacoes(permissoesAInserir, permissoesAExcluir, per, mod.getOperacoes());

                    preencherListaOperacoes(permissoesAInserir, permissoesAExcluir, per, mod.getAcoes());
                });
            });
        });

        return converterListaOperacaoEmSetUsuarioPermissao(usuario, permissoesAInserir);
    }

    private Set<UsuarioPermissao> converterListaOperacaoEmSetUsuarioPermissao(Usuario usuario, List<OperacaoModeloDTO> permissoesAInserir) {
        return permissoesAInserir
                .stream()
                .map(m -> {
                    // The id stays null and the permission id is taken from the operation's id, so
                    // each operation yields a fresh entity with exactly one establishment link; a
                    // permission checked at two establishments yields two entities.
                    UsuarioPermissao usuarioPermissao = new UsuarioPermissao(null, m.getId(), usuario);
                    Set<UsuarioPermissaoEstabelecimento> estabelecimentos = new HashSet<>();
                    estabelecimentos.add(new UsuarioPermissaoEstabelecimento(usuarioPermissao, new EstabelecimentoRR(m.getEstabelecimentoId())));
                    usuarioPermissao.setEstabelecimentos(estabelecimentos);
                    return usuarioPermissao;
                }).collect(Collectors.toSet());
    }

    private void preencherListaOperacoes(List<OperacaoModeloDTO> permissoesAInserir, List<OperacaoModeloDTO> permissoesAExcluir, PermissaoEstabelecimentoDTO per, List<OperacaoModeloDTO> operacoes) {
        // Null or empty lists add nothing.
        if(operacoes != null && !operacoes.isEmpty()){
            operacoes.forEach(op -> {
                // The DTO is stamped in place with its establishment id, which
                // converterListaOperacaoEmSetUsuarioPermissao later copies into the link.
                op.setEstabelecimentoId(per.getEstabelecimentoId());
                if(op.getCheck()){
                    permissoesAInserir.add(op);
                } else {
                    permissoesAExcluir.add(op);
                }
            });
        }
    }
}
