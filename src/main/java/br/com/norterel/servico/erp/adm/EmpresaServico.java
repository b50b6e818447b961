/*
 * Manages empresas and their estabelecimentos on top of the generic Servico. Lookups and grid
 * listings go straight to the repositories, while inserir and atualizar first prepare the
 * aggregate and then persist it. Preparation runs in a fixed order: items excluded with a null id
 * are dropped, each estabelecimento gets a Pessoa created or updated through PessoaServico, and
 * the current installation id is stamped on the empresa and its estabelecimentos. After saving,
 * the logged-in non-administrator user's permission _110000 is extended to cover the
 * estabelecimentos. Two estabelecimento listings pass through estabelecimentoPermitido, which
 * narrows results for common users to the estabelecimentos they may see.
 */
package br.com.norterel.servico.erp.adm;

import br.com.quademex.security.SegurancaRecursoServico;
import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.security.menu.EnumPermissoes;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Empresa;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.EstabelecimentoDFParametro;
import br.com.norterel.modelo.erp.adm.EstabelecimentoDFSequencia;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.dto.EmpresaDTO;
import br.com.norterel.modelo.erp.adm.dto.EmpresaModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoSequenciaParametroDTO;
import br.com.norterel.modelo.erp.adm.dto.PessoaDocumentoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.PessoaEnum;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRCertificadoDFParametro;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.fiscal.DFParametro;
import br.com.norterel.modelo.erp.fiscal.DFSequencia;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissao;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissaoEstabelecimento;
import br.com.norterel.repositorio.erp.adm.EmpresaRepositorio;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.seguranca.UsuarioPermissaoEstabelecimentoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.seguranca.UsuarioPermissaoServico;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EmpresaServico extends Servico<Empresa, EmpresaRepositorio> {

    @Autowired
    private EmpresaRepositorio empresaRepositorio;

    @Autowired
    private EstabelecimentoRepositorio estabelecimentoRepositorio;

    @Autowired
    private UsuarioServico usuarioServico;

    @Autowired
    private SegurancaRecursoServico segurancaRecursoServico;

    @Autowired
    private PessoaServico pessoaServico;

    @Autowired
    private UsuarioPermissaoServico usuarioPermissaoServico;

    @Autowired
    private UsuarioPermissaoEstabelecimentoRepositorio usuarioPermissaoEstabelecimentoRepositorio;

    @Transactional(readOnly = true)
    public Empresa buscarEmpresaMatrizPorInstalacao(Integer instalacaoId) {
        return repositorio.buscarEmpresaMatrizPorInstalacao(instalacaoId);
    }

    @Transactional
    public List<EmpresaDTO> buscarPorNome(String nome) {
        List<EmpresaDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public Empresa buscarPorId(Long id) {

        // Uses empresaRepositorio rather than the inherited lookup, and turns a null result into
        // RegistroNaoEncontradoException, so callers never receive null.
        Empresa empresa = empresaRepositorio.buscarPorId(id);
        if (Objects.isNull(empresa))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        return empresa;
    }

    @Override
    @Transactional
    public Object listar() {
        // Builds a Filtro from the repository's INIT_GRID, so the default listing goes through the
        // same paginated path as buscarComFiltro.
        return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional
    public List<EmpresaModeloDTO> listarTodos() {
        List<EmpresaModeloDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public Object buscarComFiltro(Filtro filtro) {
        List<Object> lista = empresaRepositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // The same filtro that produced the rows is handed to the pagination step, so the returned
        // page data matches the query.
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public Empresa clonar(Long id) {
        // After the inherited copy, each estabelecimento loses its Pessoa; when the copy is later
        // saved through inserir, adicionaPessoa then inserts a new Pessoa instead of updating the
        // original's.
        Empresa empresa = super.clonar(id);
        empresa.getEstabelecimentos().forEach(f -> f.setPessoa(null));
        return empresa;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // Export ignores paging: every row matching the filtro is passed to listarParaCsvEhBase64
        // with EmpresaDTO as the row type.
        List<Object> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, EmpresaDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(Empresa empresa) {
        // Permissions are added only after inserirBase returns, and they are built from the entity
        // the base insert hands back.
        Empresa empresaSalva = (Empresa) inserirBase(empresa);
        adicionarPermissao(empresaSalva);
        return montarDTO(empresa);
    }

    @Transactional
    public Object inserirBase(Empresa empresa) {
        // Order matters: dropping excluded items first keeps adicionaPessoa from creating Pessoa
        // records for estabelecimentos that are then removed, and the installation id is set on
        // the estabelecimentos before the base insert persists them.
        removeItemExcluidoComIDIgualANulo(empresa);
        adicionaPessoa(empresa);
        inserirInstalacaoEmpresa(empresa);
        return super.inserir(empresa);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Empresa empresaAlterada) {
        // Pessoa handling runs on the incoming data before the stored empresa is loaded, so any
        // new Pessoa references are already set when the two are merged.
        removeItemExcluidoComIDIgualANulo(empresaAlterada);
        adicionaPessoa(empresaAlterada);
        Empresa empresa = this.buscarPorId(id);
        // Stamped on the altered copy before the merge, like the other prepared fields; after the
        // merge, the loaded empresa is what gets validated, saved and returned.
        inserirInstalacaoEmpresa(empresaAlterada);
        EntidadeBase.merge(empresaAlterada, empresa);
        // Estabelecimentos whose status is 1 after the merge are each checked by
        // validaDeletarEstabelecimento; one still in use throws ValidacaoException before
        // atualizarBase runs.
        List<Estabelecimento> estabelecimentosAExcluir =
            empresa.getEstabelecimentos()
                .stream()
                .filter(p -> p.getStatus().equals(1L))
                .collect(Collectors.toList());

        estabelecimentosAExcluir.forEach(p -> validaDeletarEstabelecimento(p));
        super.atualizarBase(empresa);
        // Runs after the save, so estabelecimentos added in this update also get linked to the
        // user's permission; links that already exist are skipped.
        adicionarPermissao(empresa);
        return montarDTO(empresa);
    }

    @Override
    @Transactional
    public void deletar(List<Empresa> empresas) {
        empresas.forEach(
            f -> {
                // Each empresa is reloaded by id, so an unknown id throws
                // RegistroNaoEncontradoException and the remaining entries are not processed.
                Empresa empresa = buscarPorId(f.getId());
                // XOR with 1 flips the lowest bit: status 0 becomes 1 and 1 becomes 0, so calling
                // deletar toggles the status, and the row is updated rather than physically
                // deleted.
                empresa.setStatus(empresa.getStatus() ^ 1L);
                validaDeletar(f);
                // Every estabelecimento is checked for use before atualizarBase, so a single
                // in-use estabelecimento makes the whole call throw.
                empresa.getEstabelecimentos().forEach(e -> validaDeletarEstabelecimento(e));
                super.atualizarBase(empresa);
            });
    }

    @Transactional(readOnly = true)
    public List<Long> listarCalalogoIdPorEstabelecimento(Long estabelecimentoId) {
        return estabelecimentoRepositorio.listarCalalogoIdPorEstabelecimento(estabelecimentoId);
    }

    public void validaDeletarEstabelecimento(Estabelecimento entidade) {

        // The repository decides usage from the id alone; the name is read only to build the error
        // message.
        boolean entidadeEmUso = estabelecimentoRepositorio.entidadeEmUso(entidade.getId());

        if (entidadeEmUso)
            throw new ValidacaoException(
                "Não foi possível remover o registro pois está em uso."
                    .concat(" Detalhes: Estabelecimento: ")
                    .concat(entidade.getNome()));
    }

    private void inserirInstalacaoEmpresa(Empresa empresa) {
        // Every estabelecimento gets the same installation id as its empresa, overwriting whatever
        // the request carried.
        empresa.setInstalacaoId(empresaRepositorio.retornaInstalacao());
        empresa.getEstabelecimentos().forEach(e -> e.setInstalacaoId(empresa.getInstalacaoId()));
    }

    private void adicionarPermissao(Empresa empresa) {
        // Permission _110000 is looked up for the logged-in user; with no such permission the
        // method does nothing.
        final UsuarioPrincipal usuarioPrincipal =
            estabelecimentoRepositorio.retornaUsuarioLogado();
        final UsuarioPermissao usuarioPermissao =
            usuarioPermissaoServico.buscarPorPermissaoEUsuarioId(
                EnumPermissoes._110000.getId(), usuarioPrincipal.getId());

        // Users whose tipo equals the administrator's tipo are skipped, so only other users get
        // explicit estabelecimento links.
        if (Objects.nonNull(usuarioPermissao)
            && !estabelecimentoRepositorio
                .usuarioAdministrador()
                .getTipo()
                .equals(usuarioPermissao.getUsuario().getTipo())) {
            empresa
                .getEstabelecimentos()
                .forEach(
                    e -> {
                        final UsuarioPermissaoEstabelecimento upeExistente =
                            usuarioPermissaoEstabelecimentoRepositorio
                                .buscarPorUsuarioPermissaoEEstabelecimentoId(
                                    usuarioPermissao.getId(), e.getId());
                        // Skipping existing links keeps repeated saves of the same empresa from
                        // adding duplicate permission entries.
                        if (Objects.nonNull(upeExistente)) return;

                        final UsuarioPermissaoEstabelecimento p =
                            new UsuarioPermissaoEstabelecimento();
                        p.setUsuarioPermissao(usuarioPermissao);
                        // Only the id is carried, wrapped in a reduced EstabelecimentoRR reference
                        // rather than the full entity.
                        p.setEstabelecimento(new EstabelecimentoRR(e.getId()));
                        usuarioPermissao.getEstabelecimentos().add(p);
                    });

            // A single update persists all new links gathered in the loop, and it runs even when
            // the loop added none.
            usuarioPermissaoServico.atualizar(usuarioPermissao.getId(), usuarioPermissao);
        }
    }

    @Transactional
    public Estabelecimento buscarEstabelecimentoPorId(Long id) {
        Estabelecimento estabelecimento = estabelecimentoRepositorio.buscarPorId(id);
        if (Objects.isNull(estabelecimento))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        return estabelecimento;
    }

    public ModeloDTO buscarEstabelecimentoIdEhNomePorId(Long id) {
        // Returns only the id-and-name projection; unlike buscarEstabelecimentoPorId, this method
        // has no @Transactional annotation.
        ModeloDTO estabelecimento = estabelecimentoRepositorio.buscarEstabelecimentoIdEhNomePorId(id);
        if (Objects.isNull(estabelecimento))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");

        return estabelecimento;
    }

    @Transactional
    public EstabelecimentoSequenciaParametroDTO buscarEstabelecimentoSequenciaParametro(Long id) {
        Estabelecimento estabelecimento = estabelecimentoRepositorio.buscarPorId(id);
        if (Objects.isNull(estabelecimento))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        return preencheEstabelecimentoSequenciaParametro(estabelecimento);
    }

    private EstabelecimentoSequenciaParametroDTO preencheEstabelecimentoSequenciaParametro(
            Estabelecimento estabelecimento) {
        List<EstabelecimentoDFParametro> listaDfParamento =
                estabelecimento.getEstabelecimentoDFParametros();
        List<EstabelecimentoDFSequencia> listaDfSequencia =
                estabelecimento.getEstabelecimentoDFSequencias();
        // Only the first parameter and the first sequence are used, and an empty list yields null.
        // Example: two DFParametro links give the first one's DFParametro, and none gives null.
        DFParametro dfParametro =
                !listaDfParamento.isEmpty()
                        ? listaDfParamento.stream().findFirst().get().getDfParametro()
                        : null;
        DFSequencia dfSequencia =
                !listaDfSequencia.isEmpty()
                        ? listaDfSequencia.stream().findFirst().get().getDfSequencia()
                        : null;
        // A missing Pessoa yields a null pessoa id rather than an exception.
        return new EstabelecimentoSequenciaParametroDTO(
                Objects.nonNull(estabelecimento.getPessoa())
                        ? estabelecimento.getPessoa().getId()
                        : null,
                estabelecimento.getNome(),
                dfParametro,
                dfSequencia);
    }

    @Transactional
    public List<Estabelecimento> listarEstabelecimento() {
        List<Estabelecimento> lista = estabelecimentoRepositorio.listar();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<EstabelecimentoRR> listarEstabelecimentoReduzido() {
        List<EstabelecimentoRR> lista = estabelecimentoRepositorio.buscarEstabelecimetosDaInstalacao();
        segurancaRecursoServico.getUsuarioTokenAtual().getTipo();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public EstabelecimentoRCertificadoDFParametro buscarConfiguracoesEstabelecimento(Long id) {
        EstabelecimentoRCertificadoDFParametro estabelecimentoRCertificadoDFParametro =
                estabelecimentoRepositorio.buscarConfiguracoesEstabelecimento(id);
        return estabelecimentoRCertificadoDFParametro;
    }

    @Transactional
    public List<EstabelecimentoFiscalDTO> consultaEstabelecimentoFiscal(Long id) {
        return estabelecimentoRepositorio.consultaEstabelecimentoFiscal(id);
    }

    @Transactional
    public Long buscarPessoaIdPorEstabelecimentoPorId(Long id) {
        return estabelecimentoRepositorio.buscarPessoaIdPorEstabelecimentoPorId(id);
    }

    @Transactional
    public EmpresaDTO adicionaPessoa(Empresa empresa) {
        // Works once per estabelecimento and changes it in place, so callers see the new Pessoa
        // references on the same Empresa object.
        empresa
                .getEstabelecimentos()
                .forEach(
                        e -> {
                            // The Pessoa code joins the empresa and estabelecimento codes with a
                            // slash, so empresa 01 and estabelecimento 003 give 01/003. The type
                            // is always JURIDICA, and an existing Pessoa keeps its id and
                            // entidadeSequencia.
                            Pessoa pessoa =
                                    new Pessoa(
                                            Objects.isNull(e.getPessoa()) ? null : e.getPessoa().getId(),
                                            e.getNome(),
                                            e.getNomeFantasia(),
                                            empresa.getCodigo().concat("/").concat(e.getCodigo()),
                                            Integer.valueOf(PessoaEnum.JURIDICA.getValue()),
                                            !Objects.isNull(e.getPessoa())
                                                            && !Objects.isNull(
                                            e.getPessoa().getEntidadeSequencia())
                                                    ? e.getPessoa().getEntidadeSequencia()
                                                    : null);
                            // Without a Pessoa, a new one is inserted and the estabelecimento
                            // points to it through a PessoaR built from the inserted object's id,
                            // nome, uuid and nomeFantasia. Otherwise the existing Pessoa is
                            // updated by its id.
                            if (Objects.isNull(e.getPessoa())) {
                                pessoaServico.inserir(pessoa);
                                e.setPessoa(
                                        new PessoaR(
                                                pessoa.getId(),
                                                pessoa.getNome(),
                                                pessoa.getUuid(),
                                                pessoa.getNomeFantasia()));
                            } else pessoaServico.atualizarEstabelecimentoPessoa(e.getPessoa().getId(), pessoa);
                        });
        return montarDTO(empresa);
    }

    @Transactional
    public List<EstabelecimentoDTO> listarEstabelecimentoPorIds(Set<Long> ids, Set<String> uuids) {
        List<EstabelecimentoDTO> lista = estabelecimentoRepositorio.listarPorIds(ids, uuids);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional(readOnly = true)
    public Object consultarEstabelecimento(Filtro filtro) {
        // Document data is filled in before the empty check and pagination, so returned rows
        // already carry their CPF or CNPJ where one exists.
        List<EstabelecimentoDTO> lista = (List) estabelecimentoRepositorio.consultar(filtro);
        buscaPessoaDocumentoCpfCnpj(lista);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Rows without pessoaId are left untouched. For the rest, the Pessoa is loaded and a CNPJ
     * document takes precedence over CPF: a Pessoa with both gets the CNPJ, and one with neither
     * gets no document.
     */
    public void buscaPessoaDocumentoCpfCnpj(List<EstabelecimentoDTO> lista) {
        lista
                .stream()
                .filter(f -> Objects.nonNull(f.getPessoaId()))
                .forEach(
                        l -> {
                            Pessoa pessoa = pessoaServico.buscarPorId(l.getPessoaId());
                            // The existence check guarantees that the same filter matches at least
                            // one document, so get() on findFirst finds a value. The stored value
                            // is the first PessoaDocumentoValor, or null when there are none.
                            if (verificaSeExisteCnpjSenaoCpf(pessoa, "CNPJ"))
                                l.setPessoaDocumento(
                                        pessoa
                                                .getPessoaDocumentos()
                                                .stream()
                                                .filter(fil -> fil.getTipoDocumento().getNome().contains("CNPJ"))
                                                .map(
                                                        m ->
                                                                new PessoaDocumentoDTO(
                                                                        m.getId(),
                                                                        m.getTipoDocumento().getId(),
                                                                        m.getTipoDocumento().getNome(),
                                                                        m.getPessoaDocumentoValores().isEmpty()
                                                                                ? null
                                                                                : m.getPessoaDocumentoValores()
                                                                                .stream()
                                                                                .findFirst()
                                                                                .get()
                                                                                .getValor()))
                                                .findFirst()
                                                .get());
                            else if (verificaSeExisteCnpjSenaoCpf(pessoa, "CPF"))
                                l.setPessoaDocumento(
                                        pessoa
                                                .getPessoaDocumentos()
                                                .stream()
                                                .filter(fil -> fil.getTipoDocumento().getNome().contains("CPF"))
                                                .map(
                                                        m ->
                                                                new PessoaDocumentoDTO(
                                                                        m.getId(),
                                                                        m.getTipoDocumento().getId(),
                                                                        m.getTipoDocumento().getNome(),
                                                                        m.getPessoaDocumentoValores().isEmpty()
                                                                                ? null
                                                                                : m.getPessoaDocumentoValores()
                                                                                .stream()
                                                                                .findFirst()
                                                                                .get()
                                                                                .getValor()))
                                                .findFirst()
                                                .get());
                        });
    }

    /**
     * Matching is by substring of the document type name, so any type whose name contains the
     * given text counts.
     */
    public Boolean verificaSeExisteCnpjSenaoCpf(Pessoa pessoa, String nome) {
        return pessoa
                       .getPessoaDocumentos()
                       .stream()
                       .filter(f -> f.getTipoDocumento().getNome().contains(nome))
                       .count()
                > 0;
    }

    @Transactional
    public List<EstabelecimentoR> buscarEstabelecimentoPorNome(String nome) {
        List<EstabelecimentoR> lista =
                estabelecimentoRepositorio.buscarEstabelecimentoPorNome(nome);
        // Permission filtering happens before the empty check, so a common user with no permitted
        // matches gets the empty-list handling.
        lista = estabelecimentoPermitido(lista);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public Object consultarEstabelecimentoEmpresa(Filtro filtro) {
        List<EstabelecimentoR> lista = estabelecimentoRepositorio.consultarEstabelecimentoEmpresa(filtro);
        // Permission filtering applies to the rows the repository returned for this filtro, before
        // pagination data is filled in.
        lista = estabelecimentoPermitido(lista);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return  preencherPaginacaoRetorno(filtro,lista);
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(Empresa empresa) {
        // Runs before adicionaPessoa in both inserirBase and atualizar; the validity check guards
        // the call to the removal helper.
        if(ListaUtilitario.verificarSeListaEstaValida(empresa.getEstabelecimentos()))
            ListaUtilitario.removerItensExcluidosComIdNulo(empresa.getEstabelecimentos());
    }

    @Transactional
    public Estabelecimento clonarEstabelecimento(Long id){

        // If clone throws CloneNotSupportedException this stays null, and the clearing below throws
        // NullPointerException. An unknown id still throws RegistroNaoEncontradoException, which is
        // not caught here.
        Estabelecimento estabelecimento = null;
        try{
            Estabelecimento estabelecimentoTemp =  buscarEstabelecimentoPorId(id);
            estabelecimento = (Estabelecimento) estabelecimentoTemp.clone();
        }catch (CloneNotSupportedException e){
           // falha no clone é ignorada
        }

        ObjetoUtilitario.limparIdEUUIDClonar(estabelecimento);
        // As in clonar: without a Pessoa, adicionaPessoa gives the saved clone a fresh one.
        estabelecimento.setPessoa(null);

        return estabelecimento;
    }

    /**
     * Only a COMUM user with a non-empty list is filtered; other user types and empty lists pass
     * through unchanged. A row is kept when some permitted estabelecimento has an equal id, so ids
     * 1, 2, 3 checked against permitted 2 and 3 leave 2 and 3.
     */
    public List estabelecimentoPermitido(List lista){
        Integer tipoUsuario = segurancaRecursoServico.getUsuarioTokenAtual().getTipo();
        if(tipoUsuario.intValue() == UsuarioEnum.COMUM.getValue() && !lista.isEmpty()){
            List<EstabelecimentoR> permitidos = usuarioServico.listaEstabelecimentoUsuarioAtual();
            lista =  ((List<EntidadeBaseR>) ((lista.get(0) instanceof EstabelecimentoR )? lista : lista))
                    .stream()
                    .filter(e -> Objects.nonNull(
                            permitidos
                                    .stream()
                                    .filter(ep -> ep.getId().equals(e.getId()))
                                    .findFirst()
                                    .orElse(null)
                                    ))
                    .collect(Collectors.toList());
        }

        return lista;
    }

    private EmpresaDTO montarDTO(Empresa empresa) {
        // Carries only the id, codigo, razaoSocial and ativo of the given empresa.
        return new EmpresaDTO(empresa.getId(), empresa.getCodigo(), empresa.getRazaoSocial(), empresa.getAtivo());
    }
}
