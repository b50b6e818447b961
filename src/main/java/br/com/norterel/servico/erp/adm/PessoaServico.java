/*
 * Spring service for Pessoa records, built on ServicoCtrl, which supplies repositorio and the
 * generic search, insert and update steps. Read methods hand filters to the repository, and most
 * pass the result through ListaUtilitario.retornaStatusCode204SeVazio before returning it. Address
 * type flags are stored as one bitmask, tipoEnderecoTipo. setTipoEndereco packs the cobrança,
 * entrega and fiscal booleans into it before writes, and atualizaTipos unpacks it after reads. A
 * file attached to a Pessoa is saved, loaded or deleted through gerenciador alongside the entity.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.MascaraUtilitario;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.dto.CepCorreioDTO;
import br.com.norterel.modelo.erp.adm.dto.PessoaContatoDTO;
import br.com.norterel.modelo.erp.adm.dto.PessoaDTO;
import br.com.norterel.modelo.erp.adm.dto.PessoaEnderecoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.modelo.erp.adm.filtro.PessoaFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaContatoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.sistema.PessoaCtrl;
import br.com.norterel.repositorio.erp.adm.PessoaRepositorio;
import br.com.norterel.repositorio.erp.sistema.PessoaCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.uniao.CepServico;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PessoaServico extends ServicoCtrl<Pessoa, PessoaCtrl, PessoaRepositorio, PessoaCtrlRepositorio> {

    @Autowired
    private CepServico cepServico;
    @Autowired
    @Qualifier("gerenciador") private Gerenciador gerenciador;

    @Override
    @Transactional
    public Object listar() {
        // Loads the first grid page using the INIT_GRID setting; listarPessoas runs the same
        // query.
        return buscarComFiltro(new PessoaFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public List<PessoaDTO> listarImplantacao() {
        // The raw List cast is unchecked, so the element type is not verified here.
        return (List) buscarComFiltroImplantacao(new PessoaFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object listarPessoas() {
        return buscarComFiltro(new PessoaFiltro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional
    public Object consultar(Filtro filtro) {
        // Only codigo, nome, numeroPagina and registro are carried from the generic Filtro into
        // the PessoaFiltro.
        return buscarComFiltro(new PessoaFiltro(filtro.getCodigo(), filtro.getNome(), filtro.getNumeroPagina(), filtro.getRegistro()));
    }

    @Transactional
    public List<PessoaDTO> listarPorNome(String nome, Integer registro) {
        // registro is unboxed, so null throws NullPointerException; any value above
        // MAXIMO_DE_REGISTRO is rejected before querying.
        if (registro > repositorio.MAXIMO_DE_REGISTRO)
            throw new RegistroNaoEncontradoException("Máximo de 500 registros.");

        List<PessoaDTO> lista = repositorio.listarPorNome(nome, registro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<PessoaContatoR> listarPessoaContatoPorNome(String nome) {
        List<PessoaContatoR> lista = repositorio.listarPessoaContatoPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<PessoaEnderecoDTO> listarPessoaEnderecoPorNome(String nome) {
        List<PessoaEnderecoDTO> lista = repositorio.listarPessoaEnderecoPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<PessoaEndereco> listarPessoaEnderecoPorPessoaId(Long id) {
        List<PessoaEndereco> pessoaEnderecos = repositorio.listarPessoaEnderecoPorPessoaId(id);
        // Flags are decoded through the Pessoa of the first address, which walks that Pessoa's own
        // address list; an empty result skips decoding.
        if (pessoaEnderecos.size() > 0)
            atualizaTipos(pessoaEnderecos.get(0).getPessoa());
        return pessoaEnderecos;
    }

    @Transactional
    public List<PessoaContatoDTO> listarPessoaContato() {
        List<PessoaContatoDTO> lista = repositorio.listarPessoaContato(new Filtro(repositorio.INIT_GRID));
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<PessoaContatoDTO> listarPessoaContatoFiltro(Filtro filtro) {
        List<PessoaContatoDTO> lista = repositorio.listarPessoaContato(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public APIRetorno listarPessoaEnderecoFiltro(Filtro filtro) {
        List<PessoaEnderecoDTO> lista = repositorio.listarPessoaEndereco(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        // Even an empty list reaches preencherPaginacaoRetorno once the 204 helper has been
        // called.
        return preencherPaginacaoRetorno(filtro, lista);
    }
    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The argument must be a PessoaFiltro, or the cast throws ClassCastException; the export
        // reads every matching row without paging.
        List<PessoaDTO> lista = repositorio.listarSemPaginacao((PessoaFiltro) filtro);
        return listarParaCsvEhBase64(lista, PessoaDTO.class);
    }

    @Override
    public Pessoa buscarPorId(Long id) {
        // After the generic lookup, the address bitmask is turned back into booleans and the
        // stored file is attached for the caller.
        Pessoa pessoa = super.buscarPorId(id);
        atualizaTipos(pessoa);
        pessoa.setArquivo(gerenciador.retrieve(pessoa));
        return pessoa;
    }

    @Transactional(readOnly = true)
    public List<PessoaEndereco> listarEnderecoFiscalPorId(Long id) {
        return repositorio.listarEnderecoFiscalPorId(id);
    }

    public PessoaR getPessoaPorCpfCnpj(String cpfCnpf) {
        PessoaR pessoa = repositorio.getPessoaPorCpfCnpj(cpfCnpf);
        // A missing CPF/CNPJ match becomes an exception, so callers never receive null.
        if (Objects.isNull(pessoa))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");

        return pessoa;
    }

    @Override
    @Transactional
    public Object inserir(Pessoa pessoa) {
        // Flags are packed and IBGE codes validated before the insert; the file is saved only
        // afterwards, and only when base64 content is present.
        setTipoEndereco(pessoa);
        validaNumerico(pessoa);
        super.inserir(pessoa);

        if (Objects.nonNull(pessoa.getArquivo()) && Objects.nonNull(pessoa.getArquivo().getBase64()))
            gerenciador.save(pessoa.getArquivo(), pessoa);

        // Callers get a short PessoaDTO, not the saved entity.
        return montarDTO(pessoa);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Pessoa pessoaAlterada) {
        // Unlike atualizarEstabelecimentoPessoa, this path validates IBGE codes; the file is saved
        // or deleted before the superclass update runs.
        validaNumerico(pessoaAlterada);
        atualizaArquivo(pessoaAlterada);
        setTipoEndereco(pessoaAlterada);
        Pessoa pessoa = super.atualizar(id, pessoaAlterada);
        return montarDTO(pessoa);
    }

    @Transactional
    public Object atualizarEstabelecimentoPessoa(Long id, Pessoa pessoaAlterada) {
        atualizaArquivo(pessoaAlterada);
        setTipoEndereco(pessoaAlterada);
        // false selects atualizarBase instead of the flushing variant.
        Pessoa pessoa = (Pessoa) atualizarR(id, pessoaAlterada, false);
        return montarDTO(pessoa);
    }

    private Object atualizarR(Long id, Pessoa entidadeAlterada, Boolean isFlush) {
        // Unsaved removed children are dropped first. The current entity is then loaded with
        // this.buscarPorId, which decodes flags and fetches the file.
        super.validarPessoaEstabelecimento(entidadeAlterada);
        removeItemExcluidoComIDIgualANulo(entidadeAlterada);

        final Pessoa entidade = this.buscarPorId(id);

        entidadeSequenciaServico.validarSequencia(entidade, entidadeAlterada);
        // Only nome, codigo and nomeFantasia are copied; other changes in entidadeAlterada are not
        // applied on this path.
        entidade.setNome(entidadeAlterada.getNome());
        entidade.setCodigo(entidadeAlterada.getCodigo());
        entidade.setNomeFantasia(entidadeAlterada.getNomeFantasia());
        // isFlush is a Boolean and is unboxed here, so null would throw NullPointerException.
        if (isFlush)
            atualizarBaseFlush(entidade);
        else
            atualizarBase(entidade);


        return entidade;
    }

    //faz a atualizacao do arquivo, seja update ou delete
    private void atualizaArquivo(Pessoa pessoaAlterada) {
        // Null arquivo means no file change. Base64 content replaces the file; otherwise
        // arquivoDeletado triggers removal.
        if (Objects.nonNull(pessoaAlterada.getArquivo())) {
            if (Objects.nonNull(pessoaAlterada.getArquivo().getBase64())) {
                gerenciador.save(pessoaAlterada.getArquivo(), pessoaAlterada);
            }
            else if (pessoaAlterada.getArquivo().getArquivoDeletado()) {
                gerenciador.delete(pessoaAlterada);
            }
        }
    }

    private void setTipoEndereco(Pessoa pessoa) {
        pessoa.getPessoaEnderecos().forEach(pe -> {
            // The reset to 0 discards whatever mask came from the caller. From zero, each XOR adds
            // one chosen flag value once, so cobrança plus fiscal gives 0 ^ COBRANCA ^ FISCAL.
            pe.setTipoEnderecoTipo(0);
            pe.setTipoEnderecoTipo(pe.getTipoCobranca() ? pe.getTipoEnderecoTipo() ^ EnderecoEnum.COBRANCA.getValue() : pe.getTipoEnderecoTipo());
            pe.setTipoEnderecoTipo(pe.getTipoEntrega() ? pe.getTipoEnderecoTipo() ^ EnderecoEnum.ENTREGA.getValue() : pe.getTipoEnderecoTipo());
            pe.setTipoEnderecoTipo(pe.getTipoFiscal() ? pe.getTipoEnderecoTipo() ^ EnderecoEnum.FISCAL.getValue() : pe.getTipoEnderecoTipo());
        });
    }
    private void atualizaTipos(Pessoa pessoa) {
        pessoa.getPessoaEnderecos().forEach(pe -> {
            // Each boolean is true when its flag bits overlap tipoEnderecoTipo, reversing
            // setTipoEndereco.
            pe.setTipoCobranca((pe.getTipoEnderecoTipo() & EnderecoEnum.COBRANCA.getValue()) != 0);
            pe.setTipoEntrega((pe.getTipoEnderecoTipo() & EnderecoEnum.ENTREGA.getValue()) != 0);
            pe.setTipoFiscal((pe.getTipoEnderecoTipo() & EnderecoEnum.FISCAL.getValue()) != 0);
        });
    }

    public List<Pessoa> buscaPorCnpjOuCpf(String cnpj, String cpf)
    {
        List<Pessoa> pessoa = null;
        // When both cnpj and cpf are null, no query runs and null is returned, not an empty list.
        if (Objects.nonNull(cnpj) || Objects.nonNull(cpf))
            pessoa = repositorio.buscaPorCnpjOuCpfFiscal(cnpj, cpf);

        if (Objects.nonNull(pessoa))
            pessoa.stream().forEach(p -> atualizaTipos(p));

       return pessoa;
    }

    public void validaNumerico(Pessoa pessoa) {
       // Fails if any address has a non-null municipioCodigoIBGE that validaApenasNumero rejects;
       // null codes and empty address lists pass.
       if (!pessoa.getPessoaEnderecos().isEmpty() &&
               pessoa.getPessoaEnderecos().stream().filter(f ->
                       Objects.nonNull(f.getMunicipioCodigoIBGE()) &&
                       !MascaraUtilitario.validaApenasNumero(f.getMunicipioCodigoIBGE())).count() > 0) {
           throw new RegistroNaoEncontradoException("Campo Código do Municípicio IBGE só aceita valores numéricos!");
       }
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(Pessoa pessoa) {
        // Each of the six child lists is checked with verificarSeListaEstaValida before
        // removerItensExcluidosComIdNulo runs on it, so lists that fail the check are left as they
        // are.
        if (ListaUtilitario.verificarSeListaEstaValida(pessoa.getPessoaEmails()))
            ListaUtilitario.removerItensExcluidosComIdNulo(pessoa.getPessoaEmails());
        if (ListaUtilitario.verificarSeListaEstaValida(pessoa.getPessoaContatos()))
            ListaUtilitario.removerItensExcluidosComIdNulo(pessoa.getPessoaContatos());
        if (ListaUtilitario.verificarSeListaEstaValida(pessoa.getPessoaEnderecos()))
            ListaUtilitario.removerItensExcluidosComIdNulo(pessoa.getPessoaEnderecos());
        if (ListaUtilitario.verificarSeListaEstaValida(pessoa.getPessoaTelefones()))
            ListaUtilitario.removerItensExcluidosComIdNulo(pessoa.getPessoaTelefones());
        if (ListaUtilitario.verificarSeListaEstaValida(pessoa.getPessoaDocumentos()))
            ListaUtilitario.removerItensExcluidosComIdNulo(pessoa.getPessoaDocumentos());
        if (ListaUtilitario.verificarSeListaEstaValida(pessoa.getPessoaContaBancarias()))
            ListaUtilitario.removerItensExcluidosComIdNulo(pessoa.getPessoaContaBancarias());
    }

    public CepCorreioDTO pesquisarCep(String cep) {
        // CEP lookup is delegated entirely to cepServico.
        return cepServico.pesquisarCep(cep);
    }

    private Object montarDTO(Pessoa pessoa) {
        // The summary carries id, codigo, nome, nomeFantasia, tipo and ativo; insert and both
        // update paths return it.
        return new PessoaDTO(pessoa.getId(), pessoa.getCodigo(), pessoa.getNome(), pessoa.getNomeFantasia(), pessoa.getTipo(), pessoa.getAtivo());
    }
}
