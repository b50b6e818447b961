/*
 * Manages inventory count records and their counted items: creating and updating counts with
 * checks against the parent inventory, moving counts between draft, open and authorized states,
 * and soft-deleting drafts. Authorizing or reopening a count also pushes the same state to its
 * parent inventory. Items are added one by one or imported from a semicolon-separated collector
 * file. In an import, each line passes through validateFile, then validateProduto, then
 * adicionarItem, and all messages gather in one shared list. insertOrUpdateItens saves the items
 * only when that list stays empty. Item writes go through insertOrUpdateBase, which updates the
 * row that matches the count, product and factor, or inserts a new one.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.comum.copy.StreamUtilitario;
import br.com.norterel.comum.copy.StringUtilitario;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.DynamicDto;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaFatorDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.InventarioContagem;
import br.com.norterel.modelo.erp.estoque.InventarioContagemItem;
import br.com.norterel.modelo.erp.estoque.dto.InventarioContagemDTO;
import br.com.norterel.modelo.erp.estoque.filtro.InventarioFiltro;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;
import br.com.norterel.repositorio.erp.estoque.InventarioContagemItemRepositorio;
import br.com.norterel.repositorio.erp.estoque.InventarioContagemRepositorio;
import br.com.norterel.repositorio.erp.estoque.InventarioRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class InventarioContagemServico extends SituacaoMovimentoServico<InventarioContagem, InventarioContagemRepositorio> {

    /**
     * Each collector line is read as "codigo;quantidade": column 0 holds the product code and
     * column 1 the counted quantity.
     */
    private final int INDEX_CODIGO = 0;
    private final int INDEX_QUANTIDADE = 1;
    /**
     * A file whose trimmed text starts with this marker has everything up to and including the
     * first marker dropped before it is split into lines.
     */
    private final String HEADER = "?";
    private final String ENTER = "\n";
    private final String REGEX = ";";
    /**
     * Lines are split on "\n" only, so a file with "\r\n" endings leaves "\r" at the end of the
     * last column. A code column that is just "\r" is treated as empty. A quantity such as "5\r"
     * still parses, because Double.parseDouble ignores surrounding whitespace.
     */
    private final String EMPTY = "\r";

    private final ProdutoServico produtoServico;
    private final InventarioRepositorio inventarioRepositorio;
    private final InventarioContagemRepositorio inventarioContagemRepositorio;
    private final InventarioContagemItemRepositorio inventarioContagemItemRepositorio;

    @Autowired
    public InventarioContagemServico(ProdutoServico produtoServico, InventarioRepositorio inventarioRepositorio, InventarioContagemRepositorio inventarioContagemRepositorio, InventarioContagemItemRepositorio inventarioContagemItemRepositorio) {
        this.produtoServico = produtoServico;
        this.inventarioRepositorio = inventarioRepositorio;
        this.inventarioContagemRepositorio = inventarioContagemRepositorio;
        this.inventarioContagemItemRepositorio = inventarioContagemItemRepositorio;
    }

    /**
     * Every count loaded here passes through prepararRetorno, so the stored record must have a
     * user and an inventory set.
     */
    @Override
    public InventarioContagem buscarPorId(Long id) {
        InventarioContagem inventarioContagem = super.buscarPorId(id);
        return prepararRetorno(inventarioContagem);
    }

    /**
     * Lists with a default grid filter built from the repository's INIT_GRID value.
     */
    @Override
    @Transactional
    public Object listar() {
        return listar(new InventarioFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object listar(InventarioFiltro filtro) {
        List<Object> lista = (List) repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * The filter must be an InventarioFiltro, or the cast fails. Rows are fetched without paging
     * and converted into CSV encoded as Base64.
     */
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<Object> lista = (List) repositorio.listarSemPaginacao((InventarioFiltro) filtro);
        return listarParaCsvEhBase64(lista, InventarioContagemDTO.class);
    }

    /**
     * The inventory checks run before the base insert, so a rejected count is never written.
     */
    @Override
    @Transactional
    public InventarioContagemDTO inserir(InventarioContagem entidade) {
        validaInventario(entidade);
        InventarioContagem inventarioContagem = super.inserir(entidade);
        return montarDTO(inventarioContagem);
    }

    /**
     * Checks the required references, fills in the generated fields, then saves through the shared
     * insert-or-update path.
     */
    @Transactional
    public APIRetorno salvarInventarioContagemItem(InventarioContagemItem inventarioContagemItem) {
        this.validar(inventarioContagemItem);
        this.inserirCamposObrigatorio(inventarioContagemItem);
        return insertOrUpdate(inventarioContagemItem);
    }

    /**
     * The stored record is loaded through buscarPorId, which swaps its user and inventory for
     * reduced copies. Its item collection is cleared before EntidadeBase.merge copies the altered
     * values in, so the stored items do not carry over into the merged record.
     */
    @Override
    @Transactional
    public InventarioContagemDTO atualizar(Long id, InventarioContagem entidadeAlterada) {
        validaInventario(entidadeAlterada);
        InventarioContagem inventarioContagem = buscarPorId(id);
        inventarioContagem.getInventarioContagemItens().clear();
        EntidadeBase.merge(entidadeAlterada, inventarioContagem);
        super.atualizarBase(inventarioContagem);
        return montarDTO(inventarioContagem);
    }

    /**
     * Kept as aliases so callers can use either name for inserir and atualizar.
     */
    @Transactional
    public InventarioContagemDTO salvar(InventarioContagem inventarioContagem) {
        return inserir(inventarioContagem);
    }

    @Transactional
    public InventarioContagemDTO alterar(Long id, InventarioContagem inventarioContagem) {
        return atualizar(id, inventarioContagem);
    }

    /**
     * Forces the ABERTO state, then updates when an id is present and inserts when it is not.
     */
    @Transactional
    public InventarioContagemDTO salvarEmAberto(InventarioContagem inventarioContagem) {
        inventarioContagem.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(inventarioContagem.getId()) ?
            atualizar(inventarioContagem.getId(), inventarioContagem) : inserir(inventarioContagem);
    }

    /**
     * The authorization check runs on the incoming data before the state becomes AUTORIZADO. Only
     * then does the call go to insert or update.
     */
    @Transactional
    public InventarioContagemDTO salvarEAutorizar(InventarioContagem inventarioContagem) {
        verificaAutorizacao(inventarioContagem);
        inventarioContagem.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        return Objects.isNull(inventarioContagem.getId()) ? inserir(inventarioContagem) :
            atualizar(inventarioContagem.getId(), inventarioContagem);
    }

    /**
     * Reloads the count by id and refuses it when it has no items. After the inherited
     * authorization check passes, the count and its parent inventory both become AUTORIZADO.
     */
    @Transactional
    public InventarioContagemDTO autorizar(InventarioContagem entidade) {
        InventarioContagem inventarioContagem = buscarPorId(entidade.getId());
        if (inventarioContagem.getInventarioContagemItens().isEmpty()) {
            throw new AplicacaoException("Deve informar no mínimo um item para contagem.");
        }
        verificaAutorizacao(inventarioContagem);
        inventarioContagem.setSituacao(SituacaoEnum.AUTORIZADO.getValue());

        inventarioRepositorio.updateInventario(inventarioContagem.getInventario().getId(), SituacaoEnum.AUTORIZADO);

        return montarDTO(inventarioContagem);
    }

    /**
     * Mirror of autorizar: after the inherited check, the count and its parent inventory both go
     * back to ABERTO. No item count is required.
     */
    @Transactional
    public InventarioContagemDTO desautorizar(InventarioContagem entidade) {
        InventarioContagem inventarioContagem = buscarPorId(entidade.getId());
        verificaDesautorizacao(inventarioContagem);
        inventarioContagem.setSituacao(SituacaoEnum.ABERTO.getValue());

        inventarioRepositorio.updateInventario(inventarioContagem.getInventario().getId(), SituacaoEnum.ABERTO);

        return montarDTO(inventarioContagem);
    }


    /**
     * The counts are loaded from the repository, and each one is authorized in turn. The first
     * failure is rewrapped as a ValidacaoException carrying the built message, which stops the
     * loop. The DTOs come from the list that was loaded at the start.
     */
    @Transactional
    public List<InventarioContagemDTO> autorizar(List<InventarioContagem> inventarios) {
        List<InventarioContagem> lista = repositorio.listar(inventarios);
        lista.forEach(inventario -> {
            try {
                autorizar(inventario);
            } catch (Exception e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });

        return lista.stream()
            .map(this::montarDTO)
            .collect(Collectors.toList());
    }

    /**
     * Same flow as the batch autorizar, calling desautorizar for each loaded count.
     */
    @Transactional
    public List<InventarioContagemDTO> desautorizar(List<InventarioContagem> inventarios) {
        List<InventarioContagem> lista = repositorio.listar(inventarios);
        lista.forEach(inventario -> {
            try {
                desautorizar(inventario);
            } catch (Exception e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        return lista.stream()
            .map(this::montarDTO)
            .collect(Collectors.toList());
    }

    /**
     * Each count is reloaded and must be in RASCUNHO state. Otherwise a ValidacaoException stops
     * the loop, and later counts in the list are not touched.
     */
    @Override
    public void deletar(List<InventarioContagem> contagens) {
        contagens.forEach(contagem -> {
            InventarioContagem inventarioContagem = buscarPorId(contagem.getId());
            if (inventarioContagem.getSituacao() != SituacaoEnum.RASCUNHO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            }
            // Deletion keeps the row and sets the lowest bit of status, so 0 becomes 1 and 1
            // stays 1. Child rows are removed next.
            inventarioContagem.setStatus(inventarioContagem.getStatus() | 1L);
            deletarRegistrosFilhos(inventarioContagem);
            atualizarBase(inventarioContagem);
        });
    }

    /**
     * The whole upload is read into memory and turned into text. Blank or whitespace-only content
     * is rejected at once. The response holds only the validacoes list: an empty list means every
     * parsed item was saved, and otherwise nothing was saved.
     */
    @Transactional
    public Object importarArquivoColetor(Long id, MultipartFile file) throws IOException {
        byte[] conteudoDoArquivoDeLicenca = StreamUtilitario.readFileStream(file);
        String arquivo = StringUtilitario.byteToString(conteudoDoArquivoDeLicenca);
        if (arquivo.trim().isEmpty())
            throw new AplicacaoException("O arquivo está vazio.");

        if (arquivo.trim().startsWith(HEADER)) {
            arquivo = arquivo.substring(arquivo.indexOf("?") + 1);
        }

        String[] linhas = arquivo.split(ENTER);
        final List<Object> validacoes = new ArrayList<>();
        List<InventarioContagemItem> itens = new ArrayList<>();
        AtomicInteger linhaIndex = new AtomicInteger(1);
        Stream.of(linhas)
            .forEach(linhaTexto -> {
                if (linhaTexto.trim().isEmpty()) {
                    linhaIndex.addAndGet(1);
                    return;
                }
                // String.split drops trailing empty strings, so "ABC;" yields one column. In that
                // case validateFile reports the quantity as missing.
                String[] linha = linhaTexto.split(REGEX);
                boolean isValid = validateFile(linhaIndex.get(), linha, validacoes);
                validateProduto(isValid, validacoes, itens, linhaIndex, linha);
                linhaIndex.addAndGet(1);
            });

        insertOrUpdateItens(id, validacoes, itens);

        return DynamicDto.builder()
            .property("validacoes", validacoes)
            .build()
            .dto();

    }

    /**
     * Runs only when no line produced a message, so an import is saved in full or not at all. The
     * count must exist and be in RASCUNHO or ABERTO state.
     */
    private void insertOrUpdateItens(Long id, List<Object> validacoes, List<InventarioContagemItem> itens) {
        if (!validacoes.isEmpty()) {
            return;
        }

        InventarioContagem inventarioContagem = (InventarioContagem) repositorio.buscarPorId(id);
        if (Objects.isNull(inventarioContagem)) {
            throw new AplicacaoException("Registro não encontrado.");
        }
        if (inventarioContagem.getSituacao() != SituacaoEnum.RASCUNHO.getValue() && inventarioContagem.getSituacao() != SituacaoEnum.ABERTO.getValue()) {
            throw new AplicacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
        }
        InventarioContagem inventarioContagemFinal = prepararRetorno(inventarioContagem);
        itens.forEach(item -> {
            item.setInventarioContagem(inventarioContagemFinal);
            // The sequence is fetched once per item. The item gets the returned value plus one, or
            // 1 when the repository returns null.
            Integer sequencia = inventarioContagemItemRepositorio.getSequenciaItem(inventarioContagemFinal.getId());
            item.setSequencia(Objects.nonNull(sequencia) ? sequencia + 1 : 1);
            insertOrUpdateBase(item);
        });
    }

    /**
     * Builds an item only for a line that passed validateFile. The first product returned for the
     * code is used. The base unit is picked when present, otherwise the first unit in the list.
     */
    private void validateProduto(boolean isValid, List<Object> validacoes, List<InventarioContagemItem> itens, AtomicInteger linhaIndex, String[] linha) {
        if (!isValid) {
            return;
        }
        String codigo = linha[INDEX_CODIGO];
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos = produtoServico.buscarProdutoPorCodigo(codigo);
        if (produtos.isEmpty()) {
            adicionarRetorno(validacoes, linhaIndex.get(), String.format("Produto não encontrado para o código informado: %s", codigo));
            return;
        }
        ProdutoUnidadeMedidaTabelaPrecoDTO produto = produtos.get(0);

        if (produto.getUnidadeMedidas().isEmpty()) {
            adicionarRetorno(validacoes, linhaIndex.get(), String.format("Unidade de medida não encontrado para o produto informado: %s", produto.getCodigo().concat(" - ").concat(produto.getNome())));
            return;
        }

        UnidadeMedidaDTO unidadeMedia = produto.getUnidadeMedidas().stream().filter(UnidadeMedidaDTO::getBase).findFirst().orElse(null);
        if (Objects.isNull(unidadeMedia)) {
            unidadeMedia = produto.getUnidadeMedidas().get(0);
        }
        if (unidadeMedia.getProdutoUnidadeMedidaFatores().isEmpty()) {
            adicionarRetorno(validacoes, linhaIndex.get(), String.format("Fator não encontrado para a unidade %s do produto: %s", unidadeMedia.getNome(), produto.getCodigo().concat(" - ").concat(produto.getNome())));
            return;
        }
        // Once any message exists, from this line or an earlier one, no further items are built.
        // Later lines are still looked up, so their product, unit and factor errors are still
        // reported.
        if (!validacoes.isEmpty()) {
            return;
        }

        // Uses the factor flagged as padrao. If none is flagged, the factor list is reversed in
        // place and its first element is taken, which is the last factor in the original order.
        ProdutoUnidadeMedidaFatorDTO produtoUnidadeMedidaFator = unidadeMedia.getProdutoUnidadeMedidaFatores().stream().filter(ProdutoUnidadeMedidaFatorDTO::getPadrao).findFirst().orElse(null);
        if (Objects.isNull(produtoUnidadeMedidaFator)) {
            List<ProdutoUnidadeMedidaFatorDTO> fatores = unidadeMedia.getProdutoUnidadeMedidaFatores();
            Collections.reverse(fatores);
            produtoUnidadeMedidaFator = fatores.get(0);
        }
        adicionarItem(itens, linha, produto, unidadeMedia, produtoUnidadeMedidaFator);
    }


    /**
     * Each imported item gets a fresh UUID code, the current UTC time and a factor of 1.0. It is
     * attributed to the user logged in for the tenant.
     */
    private void adicionarItem(List<InventarioContagemItem> itens, String[] linha, ProdutoUnidadeMedidaTabelaPrecoDTO produto, UnidadeMedidaDTO unidadeMedia, ProdutoUnidadeMedidaFatorDTO produtoUnidadeMedidaFator) {
        InventarioContagemItem item = new InventarioContagemItem();
        item.setCodigo(item.codigoUuid());
        item.setContagem(DataHoraUtilitario.dataUTC());

        item.setProduto(new ProdutoR(produto.getId()));
        item.setUnidadeMedida(new UnidadeMedidaR(unidadeMedia.getId()));
        item.setProdutoUnidadeMedidaFator(new ProdutoUnidadeMedidaFatorR(produtoUnidadeMedidaFator.getId()));
        item.setFator(1.0);
        UsuarioRR usuario = this.repositorio.retornaUsuarioLogadoNoTenant();
        item.setUsuario(new UsuarioR(usuario.getId()));
        // The quantity already parsed during validation. BigDecimal.valueOf goes through
        // Double.toString, so "2.50" becomes 2.5 and "3" becomes 3.0.
        double quantidade = Double.parseDouble(linha[INDEX_QUANTIDADE]);
        item.setQuantidade(BigDecimal.valueOf(quantidade));
        itens.add(item);
    }

    /**
     * Checks the two columns separately, so one line can add two messages. A missing column shows
     * up as an index exception and is reported as "not informed". A non-numeric quantity is
     * reported as invalid. For example, ";abc" yields both the empty-code and the invalid-quantity
     * messages.
     */
    private boolean validateFile(int linha, String[] columns, List<Object> retorno) {
        boolean isValid = true;
        try{
            String codigo = columns[INDEX_CODIGO];
            if (codigo.isEmpty() || codigo.equals(EMPTY)) {
                isValid = false;
                adicionarRetorno(retorno, linha, "Código não informado");
            }
        } catch (Exception ignored) {
            isValid = false;
            adicionarRetorno(retorno, linha, "Código não informado");
        }

        try{
            String quantidade = columns[INDEX_QUANTIDADE];
            if (quantidade.isEmpty() || quantidade.equals(EMPTY)) {
                isValid = false;
                adicionarRetorno(retorno, linha, "Quantidade não informada");
            }else{
                Double.parseDouble(quantidade);
            }
        } catch (NumberFormatException ignore) {
            isValid = false;
            adicionarRetorno(retorno, linha, "Quantidade informada não é uma informação válida.");
        }
        catch (Exception ignore) {
            isValid = false;
            adicionarRetorno(retorno, linha, "Quantidade não informada");
        }

        return isValid;
    }

    /**
     * Each message is a small object carrying the line number and its text, the shape returned to
     * the caller in validacoes.
     */
    private void adicionarRetorno(List<Object> retorno, int linha, String mensagem) {
        retorno.add(
            DynamicDto.builder()
                .property("linha", linha)
                .property("mensagem", mensagem)
                .build()
                .dto()
        );
    }

    /**
     * The inventory is loaded only when a reference is given. The user and the inventory reference
     * are then both required, and the inventory must be AUTORIZADO or ABERTO.
     */
    private void validaInventario(InventarioContagem inventarioContagem) {
        Inventario inventario = Objects.nonNull(inventarioContagem.getInventario())
            ? inventarioRepositorio.buscarPorId(inventarioContagem.getInventario().getId()) : null;

        if (Objects.isNull(inventarioContagem.getUsuario())) {
            throw new ValidacaoException("Usuário não foi informado.");
        }
        if(Objects.isNull(inventarioContagem.getInventario())) {
            throw new ValidacaoException("Inventário não foi informado.");
        }
        if(Objects.nonNull(inventario) && (inventario.getSituacao()!= SituacaoEnum.AUTORIZADO.getValue() && inventario.getSituacao()!= SituacaoEnum.ABERTO.getValue()))
            throw new ValidacaoException("Inventário precisa estar aberto ou autoriazado para ser adicionado!");
        if(Objects.nonNull(inventarioContagem.getInventario()) && Objects.nonNull(inventarioContagem.getInventario().getId())  ) {
                // The number returned by the repository for this inventory is compared with the
                // inventory's quantidadeContagem. A new count is rejected when the number has
                // reached the limit, but an update only when it exceeds the limit. For example,
                // with a limit of 2 and a result of 2, an insert fails while an update passes.
                if ((inventarioContagemRepositorio.validaInventario(inventarioContagem.getInventario().getId()) >= inventario.getQuantidadeContagem() && Objects.isNull(inventarioContagem.getId())) ||
                    (inventarioContagemRepositorio.validaInventario(inventarioContagem.getInventario().getId()) > inventario.getQuantidadeContagem() && Objects.nonNull(inventarioContagem.getId())))
                    throw new ValidacaoException("A quantidade de inventários, não pode ser maior que quantidade de contagem definida no inventário!");
        }
    }

    /**
     * The total quantity is the sum of all item quantities starting from zero, so a count with no
     * items gives 0. For example, items of 2.5 and 3 give 5.5. The deposit fields are null when no
     * inventory is linked.
     */
    private InventarioContagemDTO montarDTO(InventarioContagem inventarioContagem) {
        String inventarioCodigo = Objects.nonNull(inventarioContagem.getInventario()) ? inventarioContagem.getInventario().getCodigo() : null;
        Inventario inventario = Objects.nonNull(inventarioContagem.getInventario()) ? inventarioContagem.getInventario() : null;
        ModeloDTO usuario = Objects.nonNull(inventarioContagem.getUsuario()) ? new ModeloDTO(inventarioContagem.getUsuario().getId(), inventarioContagem.getUsuario().getNome()) : null;
        BigDecimal quantidade = inventarioContagem.getInventarioContagemItens().stream()
            .map(InventarioContagemItem::getQuantidade)
            .reduce(BigDecimal.ZERO, BigDecimal::add);

        return new InventarioContagemDTO(
            inventarioContagem.getId(),
            inventarioContagem.getCodigo(),
            inventarioCodigo,
            inventarioContagem.getSequencia(),
            usuario.getId(),
            usuario.getNome(),
            quantidade,
            inventarioContagem.getEmissao(),
            inventarioContagem.getSituacao(),
            Objects.nonNull(inventario) ? inventario.getDeposito().getId() : null,
            Objects.nonNull(inventario) ? inventario.getDeposito().getNome() : null);
    }

    /**
     * Replaces the loaded user and inventory with reduced objects. The user keeps its id, name and
     * uuid, and the inventory keeps its id, code and deposit. Both references must be present, or
     * this throws.
     */
    private InventarioContagem prepararRetorno(InventarioContagem inventarioContagem) {
        inventarioContagem.setUsuario(new UsuarioR(inventarioContagem.getUsuario().getId(), inventarioContagem.getUsuario().getNome(), inventarioContagem.getUsuario().getUuid()));
        Inventario inventario = new Inventario(inventarioContagem.getInventario().getId(), inventarioContagem.getInventario().getCodigo());
        inventario.setDeposito(inventarioContagem.getInventario().getDeposito());
        inventarioContagem.setInventario(inventario);
        return inventarioContagem;
    }

    /**
     * Checks the references in a fixed order, and the first one that is missing decides the error
     * message.
     */
    private void validar(InventarioContagemItem entidade) {
        if(Objects.isNull(entidade.getInventarioContagem()) || Objects.isNull(entidade.getInventarioContagem().getId()))
            throw new AplicacaoException("Inventario contagem deve ser informado.");
        if(Objects.isNull(entidade.getQuantidade()))
            throw new AplicacaoException("Quantidade deve ser informada.");
        if(Objects.isNull(entidade.getProduto()) || Objects.isNull(entidade.getProduto().getId()))
            throw new AplicacaoException("Produto deve ser informado.");
        if(Objects.isNull(entidade.getUnidadeMedida()) || Objects.isNull(entidade.getUnidadeMedida().getId()))
            throw new AplicacaoException("Unidade de medida deve ser informado.");
        if(Objects.isNull(entidade.getProdutoUnidadeMedidaFator()) || Objects.isNull(entidade.getProdutoUnidadeMedidaFator().getId()))
            throw new AplicacaoException("Produto unidade de medida deve ser informado.");
        if(Objects.isNull(entidade.getUsuario()) || Objects.isNull(entidade.getUsuario().getId()))
            throw new AplicacaoException("Usuário deve ser informado.");
    }

    /**
     * The next sequence comes from the repository value plus one, or 1 when it returns null. The
     * count reference is then swapped for the record loaded from the repository.
     */
    private void inserirCamposObrigatorio(InventarioContagemItem entidade) {
        Integer sequencia = inventarioContagemItemRepositorio.getSequenciaItem(entidade.getInventarioContagem().getId());
        entidade.setCodigo(entidade.codigoUuid());
        entidade.setContagem(DataHoraUtilitario.dataUTC());
        entidade.setFator(1D);
        entidade.setSequencia(Objects.nonNull(sequencia) ? sequencia + 1 : 1);
        InventarioContagem inventarioContagem = (InventarioContagem) inventarioContagemRepositorio.buscarPorId(entidade.getInventarioContagem().getId());
        entidade.setInventarioContagem(inventarioContagem);
    }

    /**
     * The response carries the item's code and count time. The message depends on whether the
     * saved item has an id.
     */
    private APIRetorno insertOrUpdate(InventarioContagemItem inventarioContagemItem) {
        InventarioContagemItem item = insertOrUpdateBase(inventarioContagemItem);
        return APIRetorno.retornoOk(
            DynamicDto.builder()
                .property("codigo", inventarioContagemItem.getCodigo())
                .property("data", inventarioContagemItem.getContagem())
                .build()
                .dto(),
            Objects.nonNull(item.getId()) ? "Registro incluído com sucesso." : "Registro alterado com sucesso.");
    }

    /**
     * An item is identified only by its count, product and factor ids. A match has its quantity
     * set through the repository update. Otherwise the item is inserted. The same object passed in
     * is returned.
     */
    private InventarioContagemItem insertOrUpdateBase(InventarioContagemItem inventarioContagemItem) {
        Long inventarioContagemItemId = inventarioContagemItemRepositorio
            .getInventarioContagemItemId(inventarioContagemItem.getInventarioContagem().getId(), inventarioContagemItem.getProduto().getId(), inventarioContagemItem.getProdutoUnidadeMedidaFator().getId());

        if(Objects.nonNull(inventarioContagemItemId)) {
            inventarioContagemItemRepositorio.updateInventarioContagemItemQuantidade(inventarioContagemItemId, inventarioContagemItem.getQuantidade());
        } else{
            inventarioContagemItemRepositorio.inserir(inventarioContagemItem);
        }
        return inventarioContagemItem;
    }

}
