/*
 * Builds a fiscal document (Df) for NF-e emission from a sales invoice, a purchase invoice, a
 * purchase-return invoice or an existing Df, and validates it along the way. validaDf picks the
 * builder by runtime type. Each getDf overload loads the establishment's fiscal rows and fills, in
 * an order where later steps read earlier results, the header, recipient, Dfe, emitter, transport,
 * items, fatura, installments and payments. For each item, tax-rule rows fetched once per document
 * are routed by CST or CSOSN to a filler, priced by the chronos calc library, and copied back onto
 * the item's tax groups. inserir and validaAtualizacao finish by validating again and handing
 * persistence to DFServico.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemLei12741;
import br.com.norterel.modelo.erp.fiscal.DfNfeInfoTransporte;
import br.com.norterel.modelo.erp.fiscal.ProdutoConfigFiscalLei12741;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIcmsEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorPagamentoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.NFSaidaPagamento;
import br.com.norterel.modelo.erp.venda.NFSaidaTituloReceber;
import br.com.norterel.modelo.erp.venda.NFSaidaTransporte;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributoConfiguracaoRepositorio;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.adm.TipoFreteServico;
import br.com.norterel.servico.erp.adm.TransportadorServico;
import br.com.norterel.servico.erp.fiscal.DFServico;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;
import br.com.norterel.servico.erp.uniao.FecopServico;
import br.com.norterel.servico.erp.uniao.ModeloDFServico;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.compra.NFEntradaItem;
import br.com.norterel.modelo.erp.compra.NFEntradaPagamento;
import br.com.norterel.modelo.erp.compra.NFEntradaTituloPagar;
import br.com.norterel.modelo.erp.compra.NFEntradaTransporte;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoCOFINS;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSST;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoII;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoIPI;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoPIS;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaDocumento;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaDocumentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoRR;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItem;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoPagamento;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoTituloReceber;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoTransporte;
import br.com.norterel.modelo.erp.financeiro.enumerador.FormaPagamentoEnum;
import br.com.norterel.modelo.erp.fiscal.DFDestinatario;
import br.com.norterel.modelo.erp.fiscal.DfNfeTransportador;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeDoFreteEnum;
import br.com.norterel.modelo.erp.adm.EstabelecimentoConfigCnae;
import br.com.norterel.modelo.erp.adm.enumerador.EstabelecimentoConfigCnaeEnum;
import br.com.norterel.modelo.erp.adm.enumerador.PessoaEnum;
import br.com.norterel.modelo.erp.fiscal.DFEmitente;
import br.com.norterel.modelo.erp.fiscal.DFLocalEntrega;
import br.com.norterel.modelo.erp.fiscal.DFNFeLocalRetirada;
import br.com.norterel.modelo.erp.fiscal.DFePagamento;
import br.com.norterel.modelo.erp.fiscal.DfDuplicata;
import br.com.norterel.modelo.erp.fiscal.DfFatura;
import br.com.norterel.modelo.erp.fiscal.DfNfe;
import br.com.norterel.modelo.erp.fiscal.Dfe;
import br.com.norterel.modelo.erp.uniao.enumerador.AmbienteWebEnum;
import br.com.norterel.modelo.erp.uniao.reduzido.CnaeR;
import org.apache.commons.lang3.StringUtils;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.fiscal.enumerador.DevolucaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
import br.com.norterel.modelo.erp.uniao.Cfop;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.TipoOperacao;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMS;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSInterestadual;
import br.com.norterel.modelo.erp.fiscal.ProdutoTributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeBCSTEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.uniao.Cest;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.Cstipi;
import br.com.norterel.modelo.erp.uniao.Ncm;
import br.com.norterel.modelo.erp.uniao.OrigemMercadoria;
import br.com.norterel.modelo.erp.uniao.SimpProduto;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.TipoPessoa;
import static br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum.CONTRIBUINTE_ICMS;
import static br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum.CONTRIBUINTE_ISENTO;
import static com.chronos.calc.enuns.TipoOperacao.OperacaoInterestadual;
import static com.chronos.calc.enuns.TipoOperacao.OperacaoInterna;
import static java.lang.String.format;
import static java.util.Objects.nonNull;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.COFINS;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.ICMS;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.ICMS_ST;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.IPI;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.PIS;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.ALIQUOTA_INTERESTADUAL;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.ALIQUOTA_PERC;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.PERCENTUAL_MVAICMS_ST;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelPagamentoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelTransporteEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PISCOFINSEnum;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;
import com.chronos.calc.enuns.CstIpi;
import com.chronos.calc.enuns.CstPisCofins;
import br.com.norterel.modelo.comum.enumerador.UFEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.erp.uniao.Fecop;
import com.chronos.calc.CalcTributacao;
import com.chronos.calc.TributaNFe;
import com.chronos.calc.TributacaoException;
import com.chronos.calc.dto.Imposto;
import com.chronos.calc.resultados.imp.ResultadoCalculoDifal;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcp;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcpSt;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;
import br.com.norterel.modelo.erp.fiscal.DfReferenciado;
import br.com.norterel.modelo.erp.fiscal.DfReferenciadoNfe;
import br.com.norterel.modelo.erp.fiscal.reduzido.DfR;
import br.com.norterel.modelo.erp.fiscal.reduzido.ModeloDFR;
import java.util.ArrayList;

/**
 * Subclasses bind T to a concrete document type, and getEntidadeParametrizada reads that binding
 * back by reflection. The only fields are the Spring-injected collaborators below, so one instance
 * can serve many documents; all working data travels through method arguments and the Df being
 * built.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    /**
     * Generates the Df on insert (gerarDf), updates it (atualizar), loads it by id or key, and
     * finds the entry Df that a return note refers to.
     */
    @Autowired
    private DFServico dfServico;
    /**
     * Supplies the document models allowed for emission. Each builder picks the model whose code
     * equals the establishment's default parameter model code.
     */
    @Autowired
    private ModeloDFServico modeloDFServico;
    /**
     * Loads an establishment with its person and configurations. It also finds the establishment
     * registered for a supplier's person when that supplier has a municipal registration.
     */
    @Autowired
    private EstabelecimentoRepositorio estabelecimentoRepositorio;
    /**
     * Loads full Pessoa records with documents and addresses for the recipient and emitter, and
     * lists a person's fiscal addresses for the FCP lookup.
     */
    @Autowired
    private PessoaServico pessoaServico;
    /**
     * Reloads the carrier by id so that its person, addresses and documents are available to
     * configuraTransportador.
     */
    @Autowired
    private TransportadorServico transportadorServico;
    /**
     * Reloads the freight type by id. Its payer and carrier responsibilities decide the NF-e
     * freight modality.
     */
    @Autowired
    private TipoFreteServico tipoFreteServico;
    /**
     * Returns flat tax-rule rows for a batch of products and operations in one establishment.
     * Every per-item lookup then filters this single in-memory list instead of querying again.
     */
    @Autowired
    private TributoConfiguracaoRepositorio tributoConfiguracaoRepositorio;
    /**
     * Loads the full operation so its natureza can decide whether the document is an entry or an
     * exit.
     */
    @Autowired
    private OperacaoServico operacaoServico;
    /**
     * Returns the establishment's fiscal parameter and sequence rows, and the id of the person
     * linked to an establishment.
     */
    @Autowired
    private EmpresaServico empresaServico ;
    /**
     * Reloads a product for its tax groups and Law 12.741 configurations. It is called on every
     * lookup, so pricing one item loads the product several times.
     */
    @Autowired
    private ProdutoServico produtoServico;
    /**
     * Gives the FCP rate table for a UF. getAliquotaFecop feeds it the UF of the counterparty's
     * first fiscal address.
     */
    @Autowired
    private FecopServico fecopServico;

    /**
     * Builds and checks the Df through validaDf. validaInsercao then runs the full validation
     * again and asks DFServico.gerarDf to generate the document. The value gerarDf returns is cast
     * to Df.
     */
    public Df inserir(IDocumentoFiscal documentoFiscal) {
        Df df = this.validaDf(documentoFiscal);
        return (Df) this.validaInsercao(df);
    }

    /**
     * Picks the builder by runtime type. Each of the three invoice types becomes a new Df and gets
     * full validation, which reloads the recipient from the database. Any other IDocumentoFiscal
     * is cast to Df, enriched in place and validated without reloading the recipient. An input of
     * an unrelated type fails at that cast with a ClassCastException.
     */
    public Df validaDf(IDocumentoFiscal documentoFiscal) {
        Df df;
        if (documentoFiscal instanceof NFSaida) {
            df = this.getDf((NFSaida) documentoFiscal);
            this.validaCamposDf(df);
        } else if(documentoFiscal instanceof NFEntrada){

            df = this.getDf((NFEntrada) documentoFiscal);
            this.validaCamposDf(df);
        } else if (documentoFiscal instanceof  NFEntradaDevolucao){
            df = this.getDf((NFEntradaDevolucao) documentoFiscal);
            this.validaCamposDf(df);
        } else {
            df = this.getDf((Df)documentoFiscal);
            this._validaCamposDf(df);
        }

        return df;
    }

    /**
     * Rechecks an existing Df in place instead of building a new one. It refreshes derived header
     * fields, then checks each item's CFOP, its CST or CSOSN against the regime, and its IPI and
     * PIS/COFINS CSTs against the entry or exit direction. Tax values already on the items are
     * left untouched.
     */
    private Df getDf(Df df) {

        this.setPropriedadesDf(df);
        df.getDfItens().forEach(dfItem -> {
            this.validaCfop(df, dfItem);
            // A code that CstIcmsEnum recognises is read as a normal-regime CST. Any other code is
            // looked up as a Simples Nacional CSOSN. The regime check below needs to know which of
            // the two it received.
            CstIcmsEnum cstIcmsEnum = CstIcmsEnum.fromCodigo(dfItem.getCstIcms().getCodigo());
            Cst cst = null;
            Csosn csosn = null;
            if (java.util.Objects.nonNull(cstIcmsEnum)) {
                cst = Cst.valueOfCodigo(dfItem.getCstIcms().getCodigo());
            } else {
                csosn = Csosn.valueOfCodigo(dfItem.getCstIcms().getCodigo());
            }
            // CSOSN 201, 202 and 203 carry substitution tax. The item's ICMS-ST group must
            // therefore already exist and state its base-calculation modality before the remaining
            // checks run.
            if (csosn != null && (csosn.getCodigo().equals("201") || csosn.getCodigo().equals("202") || csosn.getCodigo().equals("203")) && (dfItem.getDfItemTributoICMSST().getModalidadeBC() == null) ) {
                throw new ValidacaoException("Modalidade de determinação da BC deve ser preenchido para o(s) csosn(s) cujos códigos são: 201, 202 ou 203! ");
            }
            this.validaCodigoIcmsRegimeTributario(df, dfItem, cst, csosn);
            this.validaTipoOperacaoCstIPI(df, dfItem);
            this.validaTipoOperacaoCstPisCofins(df, dfItem);
        });
        return df;
    }

    /**
     * Recomputes the destination indicator from the emitter and recipient UFs. When the emitter
     * has no country code, it defaults the country to Brasil with code 1058, so an edited Df never
     * reaches emission without one.
     */
    private void setPropriedadesDf(Df df) {
        df.getDfe().getDfNfe().setIdentificadorLocalDestinoOperacao(this.getTipoOperacao(df).getCodigo());
        if (Objects.isNull(df.getDfEmitente().getPaisCodigo())) {
            df.getDfEmitente().setPais("Brasil");
            df.getDfEmitente().setPaisCodigo("1058");
        }
    }

    /**
     * Builds a new exit Df from a sales invoice. The order is significant. The recipient is set
     * before setDfe, because setDfe reads the recipient's IE. setDfe runs before the emitter is
     * filled, because the emitter reads the environment and attaches its pickup place to the DfNfe
     * that setDfe creates. The destination indicator is computed once both parties have UFs. Items
     * are priced last, because their lookups use the recipient's IE indicator and both UFs.
     */
    private Df getDf(NFSaida nfSaida) {


        List<ModeloDF> modeloDFs = this.modeloDFServico.buscarParaEmissao();
        Df df = new Df();
        Operacao operacao = this.operacaoServico.buscarPorId(nfSaida.getOperacao().getId());
        List<EstabelecimentoFiscalDTO> estabelecimentoFiscal = this.empresaServico.consultaEstabelecimentoFiscal(nfSaida.getEstabelecimento().getId());
        // An establishment with no fiscal rows at all cannot emit, so the build stops here with a
        // message asking for parameter, sequence and digital certificate.
        if (estabelecimentoFiscal.isEmpty()) {
            throw new ValidacaoException("Para a autorização da nota fiscal de saída é nessecessário preencher o Parâmetro, Sequência e o Certificado Digital do Estabelecimento!");
        } else {
             // Takes the first row whose default parameter and default sequence are both for model
             // 55. If no row qualifies, an AplicacaoException stops the build before anything is
             // attached.
             EstabelecimentoFiscalDTO estabelecimentoFiscalObj = estabelecimentoFiscal.stream()
                    .filter(es -> es.getDfParametroPadrao() && es.getDfParametroModeloDFCodigo().equals("55")
                            && es.getDfSequenciaPadrao() && es.getDfSequenciaModeloDFCodigo().equals("55"))
                    .findFirst()
                     .orElseThrow(() -> new AplicacaoException("Deve informar o parâmeto e a sequência fiscal no estabelecimento."));
            // The operation's natureza is compared with the integer value of SAIDA. A match marks
            // the document as an exit. Any other natureza marks it as an entry, which the CFOP and
            // CST direction checks then enforce.
            df.setTipoOperacao(operacao.getNatureza().equals(Integer.valueOf(NaturezaEnum.SAIDA.getValue()))
                    ? TipoOperacaoFiscalEnum.SAIDA.getValue() : TipoOperacaoFiscalEnum.ENTRADA.getValue());
            df.setEmissaoPropria(true);
            // The model-55 row is already known here, but this still rejects the whole list when
            // any row has neither a parameter id nor a sequence id.
            this.validaParamSequenciaModeloDf(estabelecimentoFiscal);
            df.setSerie(estabelecimentoFiscalObj.getDfSequenciaSerie());
            // The model is matched by the parameter's model code against the emission list. No
            // match leaves the model null, which validaModeloDf later rejects with a validation
            // message.
            df.setModeloDocumentoFiscal(modeloDFs.stream().filter(p -> p.getCodigo().equals(estabelecimentoFiscalObj.getDfParametroModeloDFCodigo())).findFirst().orElse(null));
            df.setEmissao(nfSaida.getEmissao());
            df.setSaidaEntrada(nfSaida.getEntrega());
            df.setNaturezaDaOperacao(nfSaida.getOperacao().getNome());
            df.setEstabelecimento(nfSaida.getEstabelecimento());
            // Must run before setDfe, which reads the recipient's IE to decide the consumer-final
            // flag. It also creates the delivery place when an address is flagged for delivery.
            this.setDfDestinatario(df, nfSaida.getPessoa());
            df.setOperacao(new OperacaoR(nfSaida.getOperacao().getId()));
            df.setDocumentoOrigemId(nfSaida.getId());
            df.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
            df.setDocumentoOrigemCodigo(nfSaida.getCodigo());
            // Creates the Dfe and DfNfe from the chosen row. Transport, pickup place and payments
            // attach to these objects later, so no step that touches them may move above this
            // call.
            this.setDfe(df, estabelecimentoFiscalObj, nfSaida);
            // The emitter is the person linked to the establishment, and getPessoaEstabelecimento
            // fails if none is configured. This call needs the Dfe above, because the homologation
            // environment replaces the emitter's name.
            this.setDfEmitentePessoa(df, this.getPessoaEstabelecimento(nfSaida.getEstabelecimento()));
            // The indicator depends on the recipient's IE, CPF/CNPJ and UF, which are all set by
            // now. The ICMS-ST fillers read it for interstate rules.
            this.validaIndicadorIEDf(df);
            // Both UFs are known now. The same valid UF gives an internal operation, two different
            // valid UFs give interstate, and an unrecognised UF on either side gives exterior. The
            // item CFOP checks compare against this value.
            df.getDfe().getDfNfe().setIdentificadorLocalDestinoOperacao(this.getTipoOperacao(df).getCodigo());
            // Takes the first transport record whose status is not exactly 1. With no such record
            // there is no carrier and no freight type, and the modality falls back to no
            // transport.
            NFSaidaTransporte nfSaidaTransporte = nfSaida.getNfSaidaTransportes().stream()
                    .filter(stf -> !stf.getStatus().equals(1L))
                    .findFirst()
                    .orElse(null);
            Transportador transportador = null;
            TipoFrete tipoFrete = null;

            // The carrier is reloaded only when the transport record references one, so that its
            // person with addresses and documents is available.
            if (java.util.Objects.nonNull(nfSaidaTransporte) && java.util.Objects.nonNull(nfSaidaTransporte.getTransportador())) {
                transportador = this.transportadorServico.buscarPorId(nfSaidaTransporte.getTransportador().getId());
            }

            if (java.util.Objects.nonNull(nfSaidaTransporte) && java.util.Objects.nonNull(nfSaidaTransporte.getTipoFrete())) {
                tipoFrete = this.tipoFreteServico.buscarPorId(nfSaidaTransporte.getTipoFrete().getId());
            }

            // The transport info is linked to the DfNfe before configuraTransportador runs,
            // because that method reads it back from the document to attach the carrier.
            DfNfeInfoTransporte dfNfeInfoTransporte = new DfNfeInfoTransporte();
            // Without a freight type the modality becomes no transport, and configuraTransportador
            // then requires no carrier.
            this.preencheModalidadeFrete(tipoFrete, dfNfeInfoTransporte);
            dfNfeInfoTransporte.setDfNfe(df.getDfe().getDfNfe());
            df.getDfe().getDfNfe().setDfNfeInfoTransporte(dfNfeInfoTransporte);
            this.configuraTransportador(df, transportador, dfNfeInfoTransporte);

            // Product ids keep duplicates and item order, while operation ids are deduplicated.
            // Both lists feed one repository query, and its rows are filtered per item afterwards.
            List<Long> ids = nfSaida.getNfSaidaItens().stream().map(p -> p.getProduto().getId()).collect(Collectors.toList());
            List<Long> operacaoIds = nfSaida.getNfSaidaItens().stream().map(i -> i.getOperacao().getId()).distinct().collect(Collectors.toList());
            List<TributacaoConsultaDTO> tributos  = this.tributoConfiguracaoRepositorio.listarTributacaoProdutos(ids, operacaoIds, nfSaida.getEstabelecimento().getId());

            // The FCP rate comes from the UF of the recipient's first fiscal address. The result
            // is handed to every item's filler.
            FecopAliquota fecopAliquota = this.getAliquotaFecop(nfSaida.getPessoa().getId());

            new BigDecimal("0.00");
            // Items are numbered from 1 in the invoice's list order, and that number is the item
            // sequence on the document.
            int i = 1;
            for (NFSaidaItem nfSaidaItem : nfSaida.getNfSaidaItens()) {
                DfItem dfItem = new DfItem();
                dfItem.setItem(i);
                dfItem.setQuantidade(nfSaidaItem.getQuantidade().doubleValue());
                // Unit price and gross total are rounded to cents with banker's rounding before
                // they become doubles. For example, 10.125 becomes 10.12 and 10.135 becomes 10.14.
                dfItem.setValorUnitario(nfSaidaItem.getValorUnitario().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
                dfItem.setValorTotal(nfSaidaItem.getValorBruto().setScale(2, RoundingMode.HALF_EVEN).doubleValue());

                dfItem.setDocumentoOrigemItemId(nfSaidaItem.getId());
                dfItem.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA_ITEM.getValue());
                dfItem.setUnidadeMedida(nfSaidaItem.getUnidadeMedida());
                dfItem.setProduto(nfSaidaItem.getProduto());
                // Copies freight, discount, other charges and the item's operation. The tax lookup
                // that follows matches rule rows on that operation id.
                this.setValoresDfItem(dfItem, nfSaidaItem);
                // Attaches the Law 12.741 percentages before taxes are computed, so that
                // getTributosProduto can pass them to the calculator and configuraValorIbpt can
                // store the resulting amounts.
                this.setPercentualItemLei12741(df, dfItem);
                // Resolves the tax rules, computes the taxes and appends the item to the document.
                // Any missing mandatory rule throws here and aborts the whole build.
                this.setTributacaoDfItem(df, dfItem, tributos, fecopAliquota);
                i++;
            }
            // The fatura's liquid value is the document total, and its original value is that
            // total plus the invoice discount rounded to cents half-even.
            this.setDfFatura(df, nfSaida.getValorBruto(), df.getValorTotalNFe(),
                    nfSaida.getDesconto().setScale(2, RoundingMode.HALF_EVEN));

            // Keeps only receivable titles whose status has bit 1 clear. For example, status 2
            // passes and status 3 is dropped.
            List<NFSaidaTituloReceber> recebimentoTitulos = nfSaida.getNfSaidaTituloRecebidos().stream()
                    .filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                    .collect(Collectors.toList());

            // A one-element array gives the lambda a counter it can change. Installments are
            // numbered 001, 002 and so on in the order of the filtered list.
            int[] numero = {1};
            recebimentoTitulos.forEach(tituloReceber -> {
                this.setDuplicata(df, numero[0], tituloReceber.getVencimento(), tituloReceber.getValorLiquido());
                numero[0]++;
            });

            List<NFSaidaPagamento> pagamentos = nfSaida.getNfSaidaPagamentos().stream()
                    .filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                    .collect(Collectors.toList());
            // Each active payment is stored with the fixed meio value 1, the cash indicator, its
            // amount and its change. setDfePagamento turns a missing change into zero.
            pagamentos.forEach(nfSaidaPagamento -> this.setDfePagamento(
                    df,
                    1,
                    IndicadorPagamentoEnum.PAGAMENTO_A_VISTA.getValue(),
                    nfSaidaPagamento.getValor(),
                    nfSaidaPagamento.getValorTroco()));
        }
        return df;
    }

    /**
     * Copia para o item os percentuais da Lei 12.741 do produto cuja vigência inclui a data atual.
     *
     * @param df
     * @param dfItem
     */
    private void setPercentualItemLei12741(Df df, DfItem dfItem) {
        Produto produto = this.getProduto(dfItem);
        // The current instant is converted with the profile's UTC helper before it is compared
        // with the configuration's dates.
        Calendar dataAtual = DataHoraUtilitario.dataUTCPerfil(Calendar.getInstance());
        // Both bounds are exclusive, so a configuration starting or ending exactly now is skipped.
        // When several ranges cover today, the first in the product's list wins.
        ProdutoConfigFiscalLei12741 produtoConfigFiscalLei12741 = produto.getProdutoConfigFiscalLei12741s().stream()
                .filter(configuracao -> configuracao.getInicio().before(dataAtual) && configuracao.getConclusao().after(dataAtual))
                .findFirst()
                .orElse(null);
        // With no active configuration the item gets no 12.741 group. getTributosProduto then
        // sends no percentages and configuraValorIbpt stores no amounts.
        if (Objects.nonNull(produtoConfigFiscalLei12741)) {
            DfItemLei12741 dfItemLei12741 = new DfItemLei12741();
            dfItemLei12741.setPercentualNacionalPercentual(produtoConfigFiscalLei12741.getFederalNacional());
            dfItemLei12741.setPercentualImportadorFederal(produtoConfigFiscalLei12741.getFederalImportado());
            dfItemLei12741.setPercentualEstadual(produtoConfigFiscalLei12741.getEstadual());
            dfItemLei12741.setPercentualMunicipal(produtoConfigFiscalLei12741.getMunicipal());
            dfItemLei12741.setVersao(produtoConfigFiscalLei12741.getVersao());
            dfItemLei12741.setFonte(produtoConfigFiscalLei12741.getFonte());
            dfItem.setDfItensLei2741(dfItemLei12741);
            dfItemLei12741.setDfItem(dfItem);
        }
    }

    /**
     * Builds a Df from a purchase invoice. The recipient is the establishment's own person and the
     * emitter is the supplier. A note that came from an imported Df keeps the supplier's key, XML,
     * number, series and protocol instead of the establishment's sequence.
     */
    private Df getDf(NFEntrada nfEntrada) {

        List<ModeloDF> modeloDFs = modeloDFServico.buscarParaEmissao();
        Df df = new Df();

        Operacao operacao = operacaoServico.buscarPorId(nfEntrada.getOperacao().getId());

        List<EstabelecimentoFiscalDTO> estabelecimentoFiscal = empresaServico.consultaEstabelecimentoFiscal(nfEntrada.getEstabelecimento().getId());
        // The id of the establishment's person decides own emission: a manually entered note whose
        // supplier is the company itself.
        Long pessoaEstabelecimentoId = empresaServico.buscarPessoaIdPorEstabelecimentoPorId(nfEntrada.getEstabelecimento().getId());

        // Same model-55 selection as the exit builder. Without a qualifying row an
        // AplicacaoException stops the build.
        EstabelecimentoFiscalDTO estabelecimentoFiscalObj = estabelecimentoFiscal.stream()
                .filter(es -> es.getDfParametroPadrao() && es.getDfParametroModeloDFCodigo().equals("55")
                && es.getDfSequenciaPadrao() && es.getDfSequenciaModeloDFCodigo().equals("55"))
                .findFirst()
                .orElseThrow(()-> new AplicacaoException("Deve informar o parâmeto e a sequência fiscal no estabelecimento."));

        // A natureza equal to ENTRADA's value marks the document as an entry. Anything else marks
        // it as an exit, and the item checks enforce that direction.
        df.setTipoOperacao(operacao.getNatureza().equals(NaturezaEnum.ENTRADA.getValue()) ? TipoOperacaoFiscalEnum.ENTRADA.getValue() : TipoOperacaoFiscalEnum.SAIDA.getValue());
        // Own emission is true only when the note did not come from an imported Df and its
        // supplier is the establishment's own person.
        preencherEmissaoPropria(df, nfEntrada, pessoaEstabelecimentoId);

        validaParamSequenciaModeloDf(estabelecimentoFiscal);
        // When the note has a key, the number is first taken from the establishment's sequence.
        // configuraChaveDFNotaDeEntrada below replaces it with the printed number when the key
        // came from an imported Df.
        if (Objects.nonNull(nfEntrada.getChave())) {
            df.setNumero(estabelecimentoFiscalObj.getDfSequenciaNumero().longValue());
        }
        df.setSerie(estabelecimentoFiscalObj.getDfSequenciaSerie());

        df.setModeloDocumentoFiscal(modeloDFs.stream()
                .filter(p -> p.getCodigo().equals(estabelecimentoFiscalObj.getDfParametroModeloDFCodigo()))
                .findFirst()
                .orElse(null));

        df.setEmissao(nfEntrada.getEmissao());
        df.setSaidaEntrada(nfEntrada.getRecebimento());
        df.setNaturezaDaOperacao(nfEntrada.getOperacao().getNome());
        df.setEstabelecimento(nfEntrada.getEstabelecimento());
        // The recipient is the establishment's person, reloaded through PessoaServico so the
        // reduced reference carries its stored id.
        setDfDestinatario(df, new PessoaR(pessoaServico.buscarPorId(this.getPessoaEstabelecimento(nfEntrada.getEstabelecimento()).getPessoa().getId()).getId()));
        df.setOperacao(new OperacaoR(nfEntrada.getOperacao().getId()));
        df.setDocumentoOrigemId(nfEntrada.getId());
        df.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
        df.setDocumentoOrigemCodigo(nfEntrada.getCodigo());
        // For purchase invoices setDfe prefers the note's own IE and falls back to the recipient's
        // IE to decide the consumer-final flag.
        setDfe(df, estabelecimentoFiscalObj, nfEntrada);
        // Must follow setDfe, because it writes the key, XML and protocol into the Dfe that setDfe
        // created.
        configuraChaveDFNotaDeEntrada(nfEntrada, df);
        // The supplier becomes the emitter. A legal-entity supplier without CNPJ is rejected,
        // while a natural-person supplier may go without CNPJ or IE.
        setDfEmitentePessoaEntrada(df, nfEntrada.getPessoa());
        validaIndicadorIEDf(df);

        // Recomputed once the supplier's address has given the emitter a UF. The CFOP scope checks
        // on each item depend on it.
        df.getDfe().getDfNfe().setIdentificadorLocalDestinoOperacao(this.getTipoOperacao(df).getCodigo());

        // Takes the first transport record whose status is not exactly 1, as in the exit builder.
        NFEntradaTransporte nfEntradaTransporte = nfEntrada.getNfEntradaTransportes()
                .stream().filter(stf -> !stf.getStatus().equals(1L))
                .findFirst()
                .orElse(null);

        Transportador transportador = null;
        TipoFrete tipoFrete = null;

        if (Objects.nonNull(nfEntradaTransporte) && Objects.nonNull(nfEntradaTransporte.getTransportador())) {
            transportador = transportadorServico.buscarPorId(nfEntradaTransporte.getTransportador().getId());
        }
        if (Objects.nonNull(nfEntradaTransporte) && Objects.nonNull(nfEntradaTransporte.getTipoFrete())) {
            tipoFrete = tipoFreteServico.buscarPorId(nfEntradaTransporte.getTipoFrete().getId());
        }
        DfNfeInfoTransporte dfNfeInfoTransporte = new DfNfeInfoTransporte();
        this.preencheModalidadeFrete(tipoFrete, dfNfeInfoTransporte);
        dfNfeInfoTransporte.setDfNfe(df.getDfe().getDfNfe());
        df.getDfe().getDfNfe().setDfNfeInfoTransporte(dfNfeInfoTransporte);

        configuraTransportador(df, transportador, dfNfeInfoTransporte);
        List<Long> ids = nfEntrada.getNfEntradaItens().stream().map(p -> p.getProduto().getId()).collect(Collectors.toList());
        // Operation ids keep duplicates here. The filtering afterwards is by product and
        // operation, so the rows each item receives are the same as with a deduplicated list.
        List<Long> operacaoIds = nfEntrada.getNfEntradaItens().stream().map(i -> i.getOperacao().getId()).collect(Collectors.toList());
        List<TributacaoConsultaDTO> tributos = tributoConfiguracaoRepositorio.listarTributacaoProdutos(ids, operacaoIds, nfEntrada.getEstabelecimento().getId());

        // The FCP rate follows the supplier's first fiscal address, since the supplier is the
        // counterparty on an entry.
        FecopAliquota fecopAliquota = getAliquotaFecop(nfEntrada.getPessoa().getId());

        int i = 1;
        for (NFEntradaItem nfEntradaItem : nfEntrada.getNfEntradaItens()) {
            DfItem dfItem = new DfItem();
            dfItem.setItem(i);
            dfItem.setQuantidade(nfEntradaItem.getQuantidade().doubleValue());
            // Entry amounts keep full precision. The total is quantity times unit price, so 3 ×
            // 1.999 gives 5.997 with no rounding to cents.
            dfItem.setValorUnitario(nfEntradaItem.getValorUnitario().doubleValue());
            dfItem.setValorTotal(nfEntradaItem.getQuantidade().multiply(nfEntradaItem.getValorUnitario()).doubleValue());
            dfItem.setDocumentoOrigemItemId(nfEntradaItem.getId());
            dfItem.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM.getValue());
            dfItem.setUnidadeMedida(nfEntradaItem.getUnidadeMedida());
            dfItem.setProduto(nfEntradaItem.getProduto());
            // For purchase items this also copies the note item's precomputed tributacao.
            // setTributacaoDfItem then lays its ST, IPI, PIS, COFINS and II figures over the
            // calculated groups.
            this.setValoresDfItem(dfItem, nfEntradaItem);

            this.setPercentualItemLei12741(df, dfItem);
            setTributacaoDfItem(df, dfItem, tributos, fecopAliquota);
            i++;
        }
        // Uses the note's own liquid value and its unrounded discount, so the original value is
        // liquid plus discount as recorded on the purchase invoice.
        setDfFatura(df, nfEntrada.getValorBruto(), nfEntrada.getValorLiquido(), nfEntrada.getDesconto());
        // Payable titles with status bit 1 set are dropped, and the rest become numbered
        // installments.
        List<NFEntradaTituloPagar> pagamentosTitulo = nfEntrada.getNfEntradaTituloPagos()
                .stream()
                .filter(f -> (f.getStatus() & 1L) == 0).collect(Collectors.toList());
        Integer numero = 1;
        for (NFEntradaTituloPagar nfEntradaTituloPagar : pagamentosTitulo) {
            setDuplicata(df, numero, nfEntradaTituloPagar.getVencimento(), nfEntradaTituloPagar.getValorLiquido());
            numero++;
        }

        List<NFEntradaPagamento> pagamentos = nfEntrada.getNfEntradaPagamentos()
                .stream()
                .filter(f -> (f.getStatus() & 1L) == 0).collect(Collectors.toList());

        // Each active payment is stored with the fixed meio value 1 and the cash indicator, with
        // its amount and change.
        pagamentos.forEach(nfEntradaPagamento -> setDfePagamento(df, 1, IndicadorPagamentoEnum.PAGAMENTO_A_VISTA.getValue(), nfEntradaPagamento.getValor(), nfEntradaPagamento.getValorTroco()));

        return df;
    }

    /**
     * Copies ICMS-ST figures from an item's precomputed tributacao, which purchase items carry,
     * onto its ICMS-ST group. The group is created only when none exists and at least one ST field
     * is present. After that, every non-null source field overwrites its target, so these figures
     * replace the calculated ones.
     */
    private void setImpostoSt(DfItem dfItem) {
        if (Objects.isNull(dfItem.getDfItemTributoICMSST()) && Objects.nonNull(dfItem.getTributacao().getIcms())
                && (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualIcmsST()) || Objects.nonNull(dfItem.getTributacao().getIcms().getValorBaseCalcST()) || Objects.nonNull(dfItem.getTributacao().getIcms().getValorIcmsST())
                || Objects.nonNull(dfItem.getTributacao().getIcms().getValorBcStRetido()) || Objects.nonNull(dfItem.getTributacao().getIcms().getValorIcmsStRetido())
                || Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal())   || Objects.nonNull(dfItem.getTributacao().getIcms().getModalidadeBCICMSST()))) {

            DfItemTributoICMSST dfItemTributoICMSST = new DfItemTributoICMSST();
            dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
            dfItemTributoICMSST.setDfItem(dfItem);

        }
        if (Objects.nonNull(dfItem.getDfItemTributoICMSST()) && Objects.nonNull(dfItem.getTributacao().getIcms())) {
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualIcmsST())) {
                dfItem.getDfItemTributoICMSST().setAliquota(dfItem.getTributacao().getIcms().getPercentualIcmsST().doubleValue());
            }
            // When a consumer-final percentage exists it also becomes the ST rate. Since it is
            // assigned after the ICMS-ST percentage, it wins when both are present.
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal())) {
                dfItem.getDfItemTributoICMSST().setAliquota(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorBaseCalcST())) {
                dfItem.getDfItemTributoICMSST().setValorBC(dfItem.getTributacao().getIcms().getValorBaseCalcST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorIcmsST())) {
                dfItem.getDfItemTributoICMSST().setValor(dfItem.getTributacao().getIcms().getValorIcmsST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorBcStRetido())) {
                dfItem.getDfItemTributoICMSST().setValorBCRetido(dfItem.getTributacao().getIcms().getValorBcStRetido().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorIcmsStRetido())) {
                dfItem.getDfItemTributoICMSST().setValorRetido(dfItem.getTributacao().getIcms().getValorIcmsStRetido().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorICMSSubstituto())) {
                dfItem.getDfItemTributoICMSST().setValorSubstituto(dfItem.getTributacao().getIcms().getValorICMSSubstituto().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualFundoCombatePobrezaST())) {
                dfItem.getDfItemTributoICMSST().setPercFCP(dfItem.getTributacao().getIcms().getPercentualFundoCombatePobrezaST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorBCFundoCombatePobrezaST())) {
                dfItem.getDfItemTributoICMSST().setValorBCFCP(dfItem.getTributacao().getIcms().getValorBCFundoCombatePobrezaST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorFundoCombatePobrezaST())) {
                dfItem.getDfItemTributoICMSST().setValorFCP(dfItem.getTributacao().getIcms().getValorFundoCombatePobrezaST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal())) {
                dfItem.getDfItemTributoICMSST().setPercConsumidorFinal(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getModalidadeBCICMSST())) {
                // The modality arrives as text and is parsed into an integer. A value that is not
                // numeric throws NumberFormatException.
                dfItem.getDfItemTributoICMSST().setModalidadeBC(Integer.parseInt(dfItem.getTributacao().getIcms().getModalidadeBCICMSST()));
            }
        }
    }

    /**
     * Same overlay pattern for IPI. A group is created when the precomputed data has IPI, then the
     * base and value are copied rounded to cents half-even, and the rate is copied as given.
     */
    private void setImpostoIPI(DfItem dfItem) {

        if (Objects.isNull(dfItem.getDfItemTributoIPI()) && Objects.nonNull(dfItem.getTributacao().getIpi())) {
            DfItemTributoIPI dfItemTributoIPI = new DfItemTributoIPI();
            dfItem.setDfItemTributoIPI(dfItemTributoIPI);
            dfItemTributoIPI.setDfItem(dfItem);
        }
        if (Objects.nonNull(dfItem.getDfItemTributoIPI()) && Objects.nonNull(dfItem.getTributacao().getIpi())) {
            if (Objects.nonNull(dfItem.getTributacao().getIpi().getValorBcIpi())) {
                dfItem.getDfItemTributoIPI().setValorBC(dfItem.getTributacao().getIpi().getValorBcIpi().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }

            if (Objects.nonNull(dfItem.getTributacao().getIpi().getPercentualAliquotaIpi())) {
                dfItem.getDfItemTributoIPI().setAliquota(dfItem.getTributacao().getIpi().getPercentualAliquotaIpi().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIpi().getValorIpi())) {
                dfItem.getDfItemTributoIPI().setValor(dfItem.getTributacao().getIpi().getValorIpi().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
        }

    }

    /**
     * PIS overlay. Base and value are rounded to cents half-even, and the rate is kept unrounded.
     * Fields absent from the source keep their calculated values.
     */
    private void setImpostoPIS(DfItem dfItem) {
        if (Objects.isNull(dfItem.getDfItemTributoPIS()) && Objects.nonNull(dfItem.getTributacao().getPis())) {
            DfItemTributoPIS dfItemTributoPIS = new DfItemTributoPIS();
            dfItem.setDfItemTributoPIS(dfItemTributoPIS);
            dfItemTributoPIS.setDfItem(dfItem);
        }
        if (Objects.nonNull(dfItem.getDfItemTributoPIS()) && Objects.nonNull(dfItem.getTributacao().getPis())) {
            if (Objects.nonNull(dfItem.getTributacao().getPis().getBaseCalculo())) {
                dfItem.getDfItemTributoPIS().setValorBaseCalculo(dfItem.getTributacao().getPis().getBaseCalculo().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getPis().getPercentualAliquotaPis())) {
                dfItem.getDfItemTributoPIS().setAliquota(dfItem.getTributacao().getPis().getPercentualAliquotaPis().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getPis().getValor())) {
                dfItem.getDfItemTributoPIS().setValor(dfItem.getTributacao().getPis().getValor().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }

        }
    }

    /**
     * COFINS overlay, with the same rule as PIS: base and value to cents half-even, rate as given,
     * absent fields keep their calculated values.
     */
    private void setImpostoCOFINS(DfItem dfItem) {

        if (Objects.isNull(dfItem.getDfItemTributoCOFINS()) && Objects.nonNull(dfItem.getTributacao().getCofins())) {
            DfItemTributoCOFINS dfItemTributoCOFINS = new DfItemTributoCOFINS();
            dfItem.setDfItemTributoCOFINS(dfItemTributoCOFINS);
            dfItemTributoCOFINS.setDfItem(dfItem);
        }
        if (Objects.nonNull(dfItem.getDfItemTributoCOFINS()) && Objects.nonNull(dfItem.getTributacao().getCofins())) {
            if (Objects.nonNull(dfItem.getTributacao().getCofins().getBaseCalculo())) {
                dfItem.getDfItemTributoCOFINS().setValorBaseCalculo(dfItem.getTributacao().getCofins().getBaseCalculo().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getCofins().getPercentualAliquotaCofins())) {
                dfItem.getDfItemTributoCOFINS().setAliquota(dfItem.getTributacao().getCofins().getPercentualAliquotaCofins().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getCofins().getValor())) {
                dfItem.getDfItemTributoCOFINS().setValor(dfItem.getTributacao().getCofins().getValor().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
        }
    }

    /**
     * Import tax overlay. Base, tax, customs expenses and IOF are each copied rounded to cents
     * half-even whenever present.
     */
    private void setImpostoII(DfItem dfItem) {
        if (Objects.isNull(dfItem.getDfItemTributoII()) && Objects.nonNull(dfItem.getTributacao().getImpostoImportacao())) {
            DfItemTributoII dfItemTributoII = new DfItemTributoII();
            dfItem.setDfItemTributoII(dfItemTributoII);
            dfItemTributoII.setDfItem(dfItem);
        }

        if (Objects.nonNull(dfItem.getDfItemTributoII()) && Objects.nonNull(dfItem.getTributacao().getImpostoImportacao())) {
            if (Objects.nonNull(dfItem.getTributacao().getImpostoImportacao().getValorBaseCalculo())) {
                dfItem.getDfItemTributoII().setValorBC(dfItem.getTributacao().getImpostoImportacao().getValorBaseCalculo().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getImpostoImportacao().getValorImpostoImportacao())) {
                dfItem.getDfItemTributoII().setValor(dfItem.getTributacao().getImpostoImportacao().getValorImpostoImportacao().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }

            if (Objects.nonNull(dfItem.getTributacao().getImpostoImportacao().getValorDespesaAduaneira())) {
                dfItem.getDfItemTributoII().setValorDespesaAduaneira(dfItem.getTributacao().getImpostoImportacao().getValorDespesaAduaneira().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getImpostoImportacao().getValorIOF())) {
                dfItem.getDfItemTributoII().setValorIOF(dfItem.getTributacao().getImpostoImportacao().getValorIOF().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
        }
    }

    /**
     * Builds the return document that the establishment issues to send goods back. As in an exit,
     * the establishment is the emitter and the supplier is the recipient. setDfe recognises the
     * return type, sets its purpose and links the original entry document.
     */
    private Df getDf(NFEntradaDevolucao nfEntradaDevolucao) {
        List<ModeloDF> modeloDFs = modeloDFServico.buscarParaEmissao();
        Df df = new Df();
        Operacao operacao = operacaoServico.buscarPorId(nfEntradaDevolucao.getOperacao().getId());


        List<EstabelecimentoFiscalDTO> estabelecimentoFiscal = empresaServico.consultaEstabelecimentoFiscal(nfEntradaDevolucao.getEstabelecimento().getId());
        // Same model-55 selection. With no qualifying row, get() throws NoSuchElementException
        // instead of an application message.
        EstabelecimentoFiscalDTO estabelecimentoFiscalObj = estabelecimentoFiscal.stream().filter(es -> es.getDfParametroPadrao() && es.getDfParametroModeloDFCodigo().equals("55") && es.getDfSequenciaPadrao() && es.getDfSequenciaModeloDFCodigo().equals("55")).map(eso -> eso).findFirst().get();


        df.setTipoOperacao(operacao.getNatureza().equals(NaturezaEnum.SAIDA.getValue()) ? TipoOperacaoFiscalEnum.SAIDA.getValue() : TipoOperacaoFiscalEnum.ENTRADA.getValue());
        df.setEmissaoPropria(true);

        validaParamSequenciaModeloDf(estabelecimentoFiscal);
        df.setSerie(estabelecimentoFiscalObj.getDfSequenciaSerie());
        df.setModeloDocumentoFiscal(modeloDFs.stream().filter(p -> p.getCodigo().equals(estabelecimentoFiscalObj.getDfParametroModeloDFCodigo())).findFirst().orElse(null));
        df.setEmissao(nfEntradaDevolucao.getEmissao());
        df.setSaidaEntrada(nfEntradaDevolucao.getRecebimento());
        df.setNaturezaDaOperacao(nfEntradaDevolucao.getOperacao().getNome());
        df.setEstabelecimento(nfEntradaDevolucao.getEstabelecimento());
        // The supplier of the returned goods becomes the recipient and is reloaded with documents
        // and addresses. This must precede setDfe, which reads the recipient's IE.
        setDfDestinatario(df, nfEntradaDevolucao.getPessoa());
        df.setOperacao(new OperacaoR(nfEntradaDevolucao.getOperacao().getId()));
        df.setDocumentoOrigemId(nfEntradaDevolucao.getId());
        df.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue());
        df.setDocumentoOrigemCodigo(nfEntradaDevolucao.getCodigo());

        // For a return, setDfe sets finalidade 4 and builds the reference to the original entry
        // Df. That Df must already carry a key, or the build stops here.
        setDfe(df, estabelecimentoFiscalObj, nfEntradaDevolucao);

        // The establishment's person is the emitter of the return, with mandatory CNPJ and IE as
        // for sales.
        setDfEmitentePessoa(df, getPessoaEstabelecimento(nfEntradaDevolucao.getEstabelecimento()));
        validaIndicadorIEDf(df);
        df.getDfe().getDfNfe().setIdentificadorLocalDestinoOperacao(getTipoOperacao(df).getCodigo());

        NFEntradaDevolucaoTransporte nfEntradaDevolucaoTransporte = nfEntradaDevolucao.getNfEntradaDevolucaoTransportes().stream().filter(stf -> !stf.getStatus().equals(1L)).findFirst().orElse(null);
        Transportador transportador = null;
        TipoFrete tipoFrete = null;

        if (Objects.nonNull(nfEntradaDevolucaoTransporte) && Objects.nonNull(nfEntradaDevolucaoTransporte.getTransportador())) {
            transportador = transportadorServico.buscarPorId(nfEntradaDevolucaoTransporte.getTransportador().getId());
        }
        if (Objects.nonNull(nfEntradaDevolucaoTransporte) && Objects.nonNull(nfEntradaDevolucaoTransporte.getTipoFrete())) {
            tipoFrete = tipoFreteServico.buscarPorId(nfEntradaDevolucaoTransporte.getTipoFrete().getId());
        }
        DfNfeInfoTransporte dfNfeInfoTransporte = new DfNfeInfoTransporte();

        preencheModalidadeFrete(tipoFrete, dfNfeInfoTransporte);
        dfNfeInfoTransporte.setDfNfe(df.getDfe().getDfNfe());
        df.getDfe().getDfNfe().setDfNfeInfoTransporte(dfNfeInfoTransporte);
        configuraTransportador(df, transportador, dfNfeInfoTransporte);

        List<Long> ids = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(p -> p.getProduto().getId()).collect(Collectors.toList());
        List<Long> operacaoIds = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(i -> i.getOperacao().getId()).collect(Collectors.toList());
        List<TributacaoConsultaDTO> tributos = tributoConfiguracaoRepositorio.listarTributacaoProdutos(ids, operacaoIds, nfEntradaDevolucao.getEstabelecimento().getId());

        FecopAliquota fecopAliquota = getAliquotaFecop(nfEntradaDevolucao.getPessoa().getId());
        int i = 1;
        for (NFEntradaDevolucaoItem nfEntradaDevolucaoItem : nfEntradaDevolucao.getNfEntradaDevolucaoItens()) {
            DfItem dfItem = new DfItem();
            dfItem.setItem(i);
            dfItem.setQuantidade(nfEntradaDevolucaoItem.getQuantidade().doubleValue());
            dfItem.setValorUnitario(nfEntradaDevolucaoItem.getValorUnitario().doubleValue());
            // Like purchase items, the return total is quantity times unit price without rounding
            // to cents.
            dfItem.setValorTotal(nfEntradaDevolucaoItem.getQuantidade().multiply(nfEntradaDevolucaoItem.getValorUnitario()).doubleValue());
            dfItem.setDocumentoOrigemItemId(nfEntradaDevolucaoItem.getId());
            dfItem.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM.getValue());
            dfItem.setUnidadeMedida(nfEntradaDevolucaoItem.getUnidadeMedida());
            dfItem.setProduto(nfEntradaDevolucaoItem.getProduto());
            setValoresDfItem(dfItem, nfEntradaDevolucaoItem);
            setPercentualItemLei12741(df, dfItem);
            setTributacaoDfItem(df, dfItem, tributos, fecopAliquota);
            i++;
        }
        setDfFatura(df, nfEntradaDevolucao.getValorBruto(), nfEntradaDevolucao.getValorLiquido(), nfEntradaDevolucao.getDesconto());
        // only records whose status does not have bit 1 set
        List<NFEntradaDevolucaoTituloReceber> pagamentosDevTitulo = nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L).collect(Collectors.toList());
        Integer numero = 1;
        for (NFEntradaDevolucaoTituloReceber nfEntradaDevolucaoTituloReceber : pagamentosDevTitulo) {
            setDuplicata(df, numero, nfEntradaDevolucaoTituloReceber.getVencimento(), nfEntradaDevolucaoTituloReceber.getValorLiquido());
            numero++;
        }

        List<NFEntradaDevolucaoPagamento> pagamentos = nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos().stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L).collect(Collectors.toList());
        // Each active payment becomes a zero-value entry with the SEM_PAGAMENTO method and zero
        // change. The original amounts are not carried onto the return.
        pagamentos.forEach(nfEntradaDevolucaoPagamento -> setDfePagamento(df, FormaPagamentoEnum.SEM_PAGAMENTO.getValue(), IndicadorPagamentoEnum.PAGAMENTO_A_VISTA.getValue(), BigDecimal.valueOf(0.00), BigDecimal.valueOf(0.00)));

        return df;
    }

    /**
     * Compares the supplier id with the establishment's person id. A note typed in by hand whose
     * supplier is the company itself counts as own emission, while a note imported from a Df never
     * does.
     */
    private void preencherEmissaoPropria(Df df, NFEntrada nfEntrada, Long pessoaEstabelecimentoId) {
        if (!nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.DF.getValue()) && nfEntrada.getPessoa().getId().equals(pessoaEstabelecimentoId))
            df.setEmissaoPropria(true);
        else
            df.setEmissaoPropria(false);
    }

    /**
     * For a note imported from a Df that carries a key, copies the key, XML and protocol onto the
     * Dfe, and the printed number and series onto the header, replacing the sequence series set
     * earlier.
     */
    private void configuraChaveDFNotaDeEntrada(NFEntrada nfEntrada, Df df) {
        if (Objects.nonNull(nfEntrada.getChave()) && nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.DF.getValue())) {
            df.getDfe().setChave(nfEntrada.getChave());
            df.getDfe().setXml(nfEntrada.getXml());
            df.setNumero(nfEntrada.getNumeroNota().longValue());
            df.setSerie(nfEntrada.getSerieNota());
            df.getDfe().setProtocoloAutorizacao(nfEntrada.getNumeroProtocolo());
        }
    }

    /**
     * Same copy for a return note: the key, XML and protocol go to the Dfe, and the printed number
     * and series go to the header.
     */
    private void configuraChaveDFNotaDeEntrada(NFEntradaDevolucao nfEntrada, Df df) {
        if (Objects.nonNull(nfEntrada.getChave()) && nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.DF.getValue())) {
            df.getDfe().setChave(nfEntrada.getChave());
            df.getDfe().setXml(nfEntrada.getXml());
            df.setNumero(nfEntrada.getNumeroNota().longValue());
            df.setSerie(nfEntrada.getSerieNota());
            df.getDfe().setProtocoloAutorizacao(nfEntrada.getNumeroProtocolo());
        }
    }

    /**
     * Does nothing when the modality is no transport. Otherwise a carrier is required, with at
     * least one address and a fiscal one among them. The carrier's name, fiscal address and CNPJ,
     * CPF or IE fill a new DfNfeTransportador attached to the document's transport info. The
     * carrier person is also set on the header.
     */
    private void configuraTransportador(Df df, Transportador transportador, DfNfeInfoTransporte dfNfeInfoTransporte) {
        if (!dfNfeInfoTransporte.getModalidadeDoFrete().equals(ModalidadeDoFreteEnum.SEM_OCORRENCIA_TRANSPORTE.getValue())) {
            if (Objects.isNull(transportador)) {
                throw new ValidacaoException("Transportador deve ser informado para a modalidade de frete selecionada.");
            }
            if (transportador.getPessoa().getPessoaEnderecos() == null || transportador.getPessoa().getPessoaEnderecos().isEmpty()) {
                throw new ValidacaoException("O transportador não possui endereço, adicione o endereço ou coloque outro transportador!");
            }

            DfNfeTransportador dfNfeTransportador = new DfNfeTransportador();
            // The address type is a bit set. Any address with the FISCAL bit qualifies, and the
            // first one in list order wins.
            PessoaEnderecoRR pessoaEndereco = transportador.getPessoa().getPessoaEnderecos().stream().filter(pe -> (pe.getTipoEnderecoTipo() & (EnderecoEnum.FISCAL.getValue())) != 0).findFirst().orElse(null);
            if (Objects.isNull(pessoaEndereco)) {
                throw new ValidacaoException("Transportador sem endereço fiscal.");
            }
            List<PessoaDocumentoR> pessoaDocumentos = transportador.getPessoa().getPessoaDocumentos();
            dfNfeTransportador.setNome(transportador.getNome());
            dfNfeTransportador.setEndereco(pessoaEndereco.getNome());
            dfNfeTransportador.setMunicipio(pessoaEndereco.getMunicipio());
            dfNfeTransportador.setUf(pessoaEndereco.getUf());
            // Documents of other types are ignored. Each document contributes its first value, and
            // a later document of the same type overwrites an earlier one.
            pessoaDocumentos.forEach(peD -> {
                if (DocumentoTipoEnum.CNPJ.getValue() == peD.getTipoDocumento().getTipo())
                    dfNfeTransportador.setCnpj(peD.getPessoaDocumentoValores().get(0).getValor());
                else if (DocumentoTipoEnum.CPF.getValue() == peD.getTipoDocumento().getTipo())
                    dfNfeTransportador.setCpf(peD.getPessoaDocumentoValores().get(0).getValor());
                else if (DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue() == peD.getTipoDocumento().getTipo())
                    dfNfeTransportador.setIe(peD.getPessoaDocumentoValores().get(0).getValor());
            });
            dfNfeTransportador.setDfNfeInfoTransporte(df.getDfe().getDfNfe().getDfNfeInfoTransporte());
            df.setTransportadora(transportador.getPessoa());
            df.getDfe().getDfNfe().getDfNfeInfoTransporte().setDfNfeTransportador(dfNfeTransportador);

        }
    }

    /**
     * Reloads the establishment for its person and configurations. An establishment without a
     * person cannot be emitter or recipient, so this throws a validation message.
     */
    private Estabelecimento getPessoaEstabelecimento(EstabelecimentoR estabelecimento) {
        Estabelecimento estabelecimentoDb = estabelecimentoRepositorio.buscarPorId(estabelecimento.getId());
        if (Objects.isNull(estabelecimentoDb.getPessoa())) {
            throw new ValidacaoException("Deve ser informada uma pessoa nas configurações do estabelecimento.");
        }
        return estabelecimentoDb;
    }

    /**
     * Builds or refreshes the recipient from the stored person. An existing DFDestinatario is
     * reused, which lets validaCamposDfDestinatario rerun this on a built Df. Name, fantasy name
     * (falling back to the name), CNPJ in preference to CPF, IE and the first address are copied,
     * and a delivery place is added when an address is flagged for delivery. A person without
     * addresses is rejected.
     */
    private void setDfDestinatario(Df df, PessoaR pessoa) {
        Pessoa pessoaDb = pessoaServico.buscarPorId(pessoa.getId());

        df.setDestinatario(pessoa);
        DFDestinatario dfDestinatario = df.getDfDestinatario();
        if (Objects.isNull(dfDestinatario)) {
            dfDestinatario = new DFDestinatario();
        }
        dfDestinatario.setDestinatario(pessoa);
        // A person without a fantasy name gets the legal name in both fields.
        dfDestinatario.setNomeFantasia(pessoaDb.getNomeFantasia() != null ?
                pessoaDb.getNomeFantasia() : pessoaDb.getNome());

        dfDestinatario.setNome(pessoaDb.getNome());

        // Each lookup takes the first document of its type, and from it the first stored value.
        PessoaDocumento pessoaDocumentoCnpj = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CNPJ.getValue())).findFirst().orElse(null);
        PessoaDocumento pessoaDocumentoCpf = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CPF.getValue())).findFirst().orElse(null);
        PessoaDocumento pessoaDocumentoIE = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())).findFirst().orElse(null);

        // CNPJ takes precedence when both documents exist. With neither, the recipient keeps its
        // previous CPF/CNPJ, which is null on a new recipient and leads validaIndicadorIEDf
        // towards non-contributor.
        if (Objects.nonNull(pessoaDocumentoCnpj) || Objects.nonNull(pessoaDocumentoCpf)) {
            if (Objects.nonNull(pessoaDocumentoCnpj))
                dfDestinatario.setCpfCnpj(pessoaDocumentoCnpj.getPessoaDocumentoValores().get(0).getValor());
            else
                dfDestinatario.setCpfCnpj(pessoaDocumentoCpf.getPessoaDocumentoValores().get(0).getValor());
        }

        // Checked before the delivery place and the main address are read, since both need at
        // least one address.
        if (pessoaDb.getPessoaEnderecos().isEmpty()) {
            throw new ValidacaoException("Endereço do emitente/destinatário deve ser informado, o emitente/destinatário adicionado não possui, adicione-o ou mude de destinatário.");
        }

        // The delivery place copies the CPF/CNPJ set just above, so that lookup has to come first.
        preencheEnderecoEntrega(df, dfDestinatario, pessoaDb.getPessoaEnderecos());

        if (Objects.nonNull(pessoaDocumentoIE)) {
            dfDestinatario.setIe(pessoaDocumentoIE.getPessoaDocumentoValores().get(0).getValor());
        }

        // The first address in list order is the recipient's main address, whatever its type
        // flags.
        PessoaEndereco pessoaEndereco = pessoaDb.getPessoaEnderecos().get(0);
        dfDestinatario.setLogradouro(pessoaEndereco.getNome());
        dfDestinatario.setNumero(pessoaEndereco.getNumero());
        dfDestinatario.setBairro(pessoaEndereco.getBairro());
        dfDestinatario.setMunicipio(pessoaEndereco.getMunicipio());
        dfDestinatario.setMunicipioCodigo(pessoaEndereco.getMunicipioCodigoIBGE());
        dfDestinatario.setUfSigla(pessoaEndereco.getUf());
        dfDestinatario.setCepCodigo(pessoaEndereco.getCepCodigo());
        dfDestinatario.setPais(pessoaEndereco.getPais());

        // Code 1058 is set only for a country spelled Brasil, ignoring case. Other countries keep
        // the code the recipient already had.
        if (Objects.nonNull(dfDestinatario.getPais()) && dfDestinatario.getPais().equalsIgnoreCase("Brasil")) {
            dfDestinatario.setPaisCodigo("1058");
        }

        // A reduced copy of the main address with a reduced person reference is linked to the
        // recipient instead of the full entity.
        PessoaEnderecoR pessoaEnderecoDestinatario = new PessoaEnderecoR();
        pessoaEnderecoDestinatario.setId(pessoaEndereco.getId());
        pessoaEnderecoDestinatario.setBairro(pessoaEndereco.getBairro());
        pessoaEnderecoDestinatario.setCepCodigo(pessoaEndereco.getCepCodigo());
        pessoaEnderecoDestinatario.setMunicipio(pessoaEndereco.getMunicipio());
        pessoaEnderecoDestinatario.setNome(pessoaEndereco.getNome());
        pessoaEnderecoDestinatario.setTipoLogradouro(pessoaEndereco.getTipoLogradouro());
        pessoaEnderecoDestinatario.setUf(pessoaEndereco.getUf());
        pessoaEnderecoDestinatario.setPessoa(new PessoaR(pessoaEndereco.getPessoa().getId(), pessoaEndereco.getPessoa().getNome(), pessoaEndereco.getPessoa().getUuid()));
        dfDestinatario.setEndereco(pessoaEnderecoDestinatario);
        dfDestinatario.setDf(df);

        df.setDfDestinatario(dfDestinatario);
    }

    /**
     * Uses the first address whose delivery flag is TRUE. The flag must be non-null on every
     * address checked before a match. Municipality and IBGE code fall back to the recipient's
     * values when the address lacks them.
     */
    private void preencheEnderecoEntrega(Df df, DFDestinatario dfDestinatario, List<PessoaEndereco> pessoaEnderecos) {
        PessoaEndereco pessoaEndereco = pessoaEnderecos.stream().filter(p -> p.getTipoEntrega().equals(Boolean.TRUE)).findFirst().orElse(null);

        if (Objects.nonNull(pessoaEndereco)) {
            DFLocalEntrega dfLocalEntrega = new DFLocalEntrega();
            dfLocalEntrega.setBairro(pessoaEndereco.getBairro());
            dfLocalEntrega.setNumero(pessoaEndereco.getNumero());
            dfLocalEntrega.setCepCodigo(pessoaEndereco.getCepCodigo());
            dfLocalEntrega.setMunicipio(Objects.nonNull(pessoaEndereco.getMunicipio()) ? pessoaEndereco.getMunicipio() : dfDestinatario.getMunicipio());
            dfLocalEntrega.setMunicipioCodigo(Objects.nonNull(pessoaEndereco.getMunicipioCodigoIBGE()) ? pessoaEndereco.getMunicipioCodigoIBGE() : dfDestinatario.getMunicipioCodigo());
            dfLocalEntrega.setLogradouro(pessoaEndereco.getTipoLogradouro());
            dfLocalEntrega.setUfSigla(pessoaEndereco.getUf());
            dfLocalEntrega.setCpfCnpj(dfDestinatario.getCpfCnpj());

            dfLocalEntrega.setPais(dfDestinatario.getPais());
            PessoaEnderecoR enderecoR = new PessoaEnderecoR();
            enderecoR.setId(pessoaEndereco.getId());

            dfLocalEntrega.setEndereco(enderecoR);
            df.setDfLocalEntrega(dfLocalEntrega);
            dfLocalEntrega.setDf(df);
        }
    }

    /**
     * Fills the emitter from the establishment's person. In homologation the name becomes the
     * fixed test-environment text. CNPJ, IE and at least one address are mandatory. A municipal
     * registration is optional and, when present, brings the primary CNAE of the establishment's
     * first configuration, reduced to digits.
     */
    private void setDfEmitentePessoa(Df df, Estabelecimento estabelecimento) {
        Pessoa pessoaDb = pessoaServico.buscarPorId(estabelecimento.getPessoa().getId());
        CnaeR cnae = null;
        DFEmitente dfEmitente = new DFEmitente();

        dfEmitente.setEmitente(estabelecimento.getPessoa());
        // Reads the environment from the Dfe, so setDfe must already have run.
        if (df.getDfe().getAmbiente() == AmbienteWebEnum.HOMOLOGACAO.getValue()) {
            dfEmitente.setNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            dfEmitente.setNome(pessoaDb.getNome());
        }

        dfEmitente.setNomeFantasia(pessoaDb.getNomeFantasia());
        PessoaDocumento pessoaDocumentoIM = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_MUNICIPAL.getValue())).findFirst().orElse(null);

        if (Objects.nonNull(pessoaDocumentoIM)) {
            dfEmitente.setIm(pessoaDocumentoIM.getPessoaDocumentoValores().get(0).getValor());
            // With a municipal registration, the first establishment configuration must list a
            // primary CNAE, or get() throws NoSuchElementException.
            cnae = estabelecimento.getEstabelecimentoConfigs().get(0).getCnaes().stream().filter(eb -> eb.getTipo().equals(EstabelecimentoConfigCnaeEnum.PRIMARIO.getValue())).map(EstabelecimentoConfigCnae::getCnae).findFirst().get();

        }

        if (Objects.nonNull(dfEmitente.getIm()) && (Objects.nonNull(cnae) && Objects.nonNull(cnae.getCodigo()))) {
            dfEmitente.setCnae(cnaeApenasNumero(cnae.getCodigo()));
        }

        // Only CNPJ is accepted for an own-issue emitter. A CPF is not considered here, unlike the
        // purchase variant.
        PessoaDocumento pessoaDocumentoCnpj = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CNPJ.getValue())).findFirst().orElse(null);
        if (Objects.isNull(pessoaDocumentoCnpj)) {
            throw new ValidacaoException("CNPJ do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        dfEmitente.setCpfCnpj(pessoaDocumentoCnpj.getPessoaDocumentoValores().get(0).getValor());

        PessoaDocumento pessoaDocumentoIe = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())).findFirst().orElse(null);
        if (Objects.isNull(pessoaDocumentoIe)) {
            throw new ValidacaoException("Inscrição Estadual do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        dfEmitente.setIe(pessoaDocumentoIe.getPessoaDocumentoValores().get(0).getValor());

        if (pessoaDb.getPessoaEnderecos().isEmpty()) {
            throw new ValidacaoException("Endereço do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        // A delivery-flagged address becomes the pickup place on the DfNfe. It copies the CPF/CNPJ
        // already set above.
        this.preencheEnderecoEnvio(df, dfEmitente, pessoaDb.getPessoaEnderecos());

        // The first address in list order is the emitter's main address.
        PessoaEndereco pessoaEndereco = pessoaDb.getPessoaEnderecos().get(0);
        dfEmitente.setCepCodigo(pessoaEndereco.getCepCodigo());
        dfEmitente.setDf(df);
        dfEmitente.setBairro(pessoaEndereco.getBairro());
        dfEmitente.setNumero(pessoaEndereco.getNumero());
        dfEmitente.setLogradouro(pessoaEndereco.getNome());
        dfEmitente.setUfSigla(pessoaEndereco.getUf());
        dfEmitente.setMunicipio(pessoaEndereco.getMunicipio());
        dfEmitente.setMunicipioCodigo(pessoaEndereco.getMunicipioCodigoIBGE());
        dfEmitente.setPais(pessoaEndereco.getPais());
        if (Objects.nonNull(dfEmitente.getPais()) && dfEmitente.getPais().equalsIgnoreCase("Brasil")) {
            dfEmitente.setPaisCodigo("1058");
        }
        PessoaEnderecoR pessoaEnderecoEmitente = new PessoaEnderecoR();

        pessoaEnderecoEmitente.setId(pessoaEndereco.getId());
        pessoaEnderecoEmitente.setBairro(pessoaEndereco.getBairro());
        pessoaEnderecoEmitente.setCepCodigo(pessoaEndereco.getCepCodigo());
        pessoaEnderecoEmitente.setMunicipio(pessoaEndereco.getMunicipio());
        pessoaEnderecoEmitente.setNome(pessoaEndereco.getNome());
        pessoaEnderecoEmitente.setTipoLogradouro(pessoaEndereco.getTipoLogradouro());
        pessoaEnderecoEmitente.setUf(pessoaEndereco.getUf());
        pessoaEnderecoEmitente.setPessoa(new PessoaR(pessoaEndereco.getPessoa().getId(), pessoaEndereco.getPessoa().getNome(), pessoaEndereco.getPessoa().getNomeFantasia(), pessoaEndereco.getPessoa().getUuid()));

        dfEmitente.setEndereco(pessoaEnderecoEmitente);

        df.setDfEmitente(dfEmitente);
    }

    /**
     * Variant for purchase notes where the supplier is the emitter. The real name is kept in any
     * environment. CNPJ is required only for a legal-entity supplier, with CPF used otherwise. IE
     * is optional. The CNAE is looked up through the establishment registered for this person.
     */
    private void setDfEmitentePessoaEntrada(Df df, PessoaR pessoa) {
        Pessoa pessoaDb = pessoaServico.buscarPorId(pessoa.getId());
        CnaeR cnae = null;
        DFEmitente dfEmitente = new DFEmitente();

        dfEmitente.setEmitente(pessoa);

        dfEmitente.setNome(pessoaDb.getNome());
        dfEmitente.setNomeFantasia(pessoaDb.getNomeFantasia());
        PessoaDocumento pessoaDocumentoIM = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_MUNICIPAL.getValue())).findFirst().orElse(null);

        if (Objects.nonNull(pessoaDocumentoIM)) {
            dfEmitente.setIm(pessoaDocumentoIM.getPessoaDocumentoValores().get(0).getValor());
            // Reached only when the supplier has a municipal registration. The supplier must then
            // also be registered as an establishment whose first configuration has a primary CNAE,
            // or the chain throws.
            cnae = estabelecimentoRepositorio.buscarEstabelecimentoPorPessoaId(pessoa.getId())
                    .getEstabelecimentoConfigs().get(0).getCnaes().stream()
                    .filter(eb -> eb.getTipo().equals(EstabelecimentoConfigCnaeEnum.PRIMARIO.getValue())).map(cn -> cn.getCnae()).findFirst().get();

        }

        if (Objects.nonNull(dfEmitente.getIm()) && (Objects.nonNull(cnae) && Objects.nonNull(cnae.getCodigo()))) {
            dfEmitente.setCnae(cnaeApenasNumero(cnae.getCodigo()));
        }

        PessoaDocumento pessoaDocumentoCnpj = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CNPJ.getValue())).findFirst().orElse(null);
        PessoaDocumento pessoaDocumentoCpf = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CPF.getValue())).findFirst().orElse(null);
        // A natural-person supplier passes without CNPJ and falls back to CPF below. With neither
        // document the emitter gets no CPF/CNPJ.
        if (Objects.isNull(pessoaDocumentoCnpj) && pessoaDb.getTipo().equals(PessoaEnum.JURIDICA)) {
            throw new ValidacaoException("CNPJ do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        if (Objects.nonNull(pessoaDocumentoCnpj)) {
            dfEmitente.setCpfCnpj(pessoaDocumentoCnpj.getPessoaDocumentoValores().get(0).getValor());
        } else if (Objects.nonNull(pessoaDocumentoCpf)) {
            dfEmitente.setCpfCnpj(pessoaDocumentoCpf.getPessoaDocumentoValores().get(0).getValor());
        }


        PessoaDocumento pessoaDocumentoIe = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())).findFirst().orElse(null);
        if (Objects.nonNull(pessoaDocumentoIe)) {
            dfEmitente.setIe(pessoaDocumentoIe.getPessoaDocumentoValores().get(0).getValor());
        }
        if (pessoaDb.getPessoaEnderecos().isEmpty()) {
            throw new ValidacaoException("Endereço do emitente deve ser informado, o emitente adicionado não possui, adicione-o ou mude de emitente.");
        }
        preencheEnderecoEnvio(df, dfEmitente, pessoaDb.getPessoaEnderecos());

        PessoaEndereco pessoaEndereco = pessoaDb.getPessoaEnderecos().get(0);
        dfEmitente.setCepCodigo(pessoaEndereco.getCepCodigo());
        dfEmitente.setDf(df);
        dfEmitente.setBairro(pessoaEndereco.getBairro());
        dfEmitente.setNumero(pessoaEndereco.getNumero());
        dfEmitente.setLogradouro(pessoaEndereco.getNome());
        dfEmitente.setUfSigla(pessoaEndereco.getUf());
        dfEmitente.setMunicipio(pessoaEndereco.getMunicipio());
        dfEmitente.setMunicipioCodigo(pessoaEndereco.getMunicipioCodigoIBGE());
        dfEmitente.setPais(pessoaEndereco.getPais());
        if (Objects.nonNull(dfEmitente.getPais()) && dfEmitente.getPais().equalsIgnoreCase("Brasil")) {
            dfEmitente.setPaisCodigo("1058");
        }
        PessoaEnderecoR pessoaEnderecoEmitente = new PessoaEnderecoR();

        pessoaEnderecoEmitente.setId(pessoaEndereco.getId());
        pessoaEnderecoEmitente.setBairro(pessoaEndereco.getBairro());
        pessoaEnderecoEmitente.setCepCodigo(pessoaEndereco.getCepCodigo());
        pessoaEnderecoEmitente.setMunicipio(pessoaEndereco.getMunicipio());
        pessoaEnderecoEmitente.setNome(pessoaEndereco.getNome());
        pessoaEnderecoEmitente.setTipoLogradouro(pessoaEndereco.getTipoLogradouro());
        pessoaEnderecoEmitente.setUf(pessoaEndereco.getUf());
        pessoaEnderecoEmitente.setPessoa(new PessoaR(pessoaEndereco.getPessoa().getId(), pessoaEndereco.getPessoa().getNome(), pessoaEndereco.getPessoa().getNomeFantasia(), pessoaEndereco.getPessoa().getUuid()));

        dfEmitente.setEndereco(pessoaEnderecoEmitente);

        df.setDfEmitente(dfEmitente);
    }

    /**
     * The emitter's counterpart of preencheEnderecoEntrega. The first delivery-flagged address
     * becomes the pickup place on the DfNfe, carrying the emitter's CPF/CNPJ. It writes into
     * df.getDfe(), so setDfe must have run.
     */
    private void preencheEnderecoEnvio(Df df, DFEmitente dfEmitente, List<PessoaEndereco> pessoaEnderecos) {
        PessoaEndereco pessoaEndereco = pessoaEnderecos.stream().filter(p -> p.getTipoEntrega().equals(Boolean.TRUE)).findFirst().orElse(null);

        if (Objects.nonNull(pessoaEndereco)) {
            DFNFeLocalRetirada dfnFeLocalRetirada = new DFNFeLocalRetirada();
            dfnFeLocalRetirada.setBairro(pessoaEndereco.getBairro());
            dfnFeLocalRetirada.setNumero(pessoaEndereco.getNumero());
            dfnFeLocalRetirada.setCepCodigo(pessoaEndereco.getCepCodigo());
            dfnFeLocalRetirada.setMunicipio(pessoaEndereco.getMunicipio());
            dfnFeLocalRetirada.setMunicipioCodigo(pessoaEndereco.getMunicipioCodigoIBGE());
            dfnFeLocalRetirada.setLogradouro(pessoaEndereco.getTipoLogradouro());
            dfnFeLocalRetirada.setUfSigla(pessoaEndereco.getUf());
            dfnFeLocalRetirada.setCpfCnpj(dfEmitente.getCpfCnpj());
            dfnFeLocalRetirada.setPais(dfEmitente.getPais());
            PessoaEnderecoR enderecoR = new PessoaEnderecoR();

            enderecoR.setId(pessoaEndereco.getId());

            dfnFeLocalRetirada.setEndereco(enderecoR);
            df.getDfe().getDfNfe().setDfNfeLocalRetirada(dfnFeLocalRetirada);
            dfnFeLocalRetirada.setDfNfe(df.getDfe().getDfNfe());
        }
    }

    /**
     * Creates the Dfe from the establishment row: environment, print type, the state CRT as regime
     * and the layout version, which is mandatory. The DfNfe gets the emission mode, finalidade 4
     * for a return and 1 otherwise, buyer presence 1, and a consumer-final flag taken from the IE.
     * For a return it also links the original entry document.
     */
    private void setDfe(Df df, EstabelecimentoFiscalDTO estabelecimentoFiscal, IDocumentoFiscal documentoFiscal) {
        // df de emissão para nota fiscal
        Dfe dfe = new Dfe();
        dfe.setAmbiente(estabelecimentoFiscal.getDfParametroAmbienteTipo());
        dfe.setTipoImpressao(estabelecimentoFiscal.getDfParametroImpressaoTipo());
        dfe.setProcessoEmissao(1);
        dfe.setRegimeTributario(estabelecimentoFiscal.getCrtEstadual());
        if (estabelecimentoFiscal.getDfParametroLayoutVersao() != null) {
            // The version text is parsed as a double. A value that is not numeric throws
            // NumberFormatException before the Dfe is attached.
            dfe.setVersao(Double.parseDouble(estabelecimentoFiscal.getDfParametroLayoutVersao()));
        } else {
            throw new ValidacaoException("Estabelecimento sem uma versão!");
        }
        dfe.setDf(df);
        df.setDfe(dfe);

        DfNfe dfNfe = new DfNfe();
        dfNfe.setTipoEmissao(estabelecimentoFiscal.getDfParametroEmissaoModalidade());

        if (documentoFiscal instanceof NFEntradaDevolucao) {
            dfNfe.setFinalidade(4);
        } else {
            dfNfe.setFinalidade(1);
        }
        String inscricaoEstadual;
        // A purchase note's own IE wins. Otherwise the recipient's IE is read, so the recipient
        // must be set before this call.
        if (documentoFiscal instanceof NFEntrada) {
            if (Objects.nonNull(((NFEntrada) documentoFiscal).getIe())) {
                inscricaoEstadual = ((NFEntrada) documentoFiscal).getIe();
            } else {
                inscricaoEstadual = df.getDfDestinatario().getIe();
            }
        } else {
            inscricaoEstadual = df.getDfDestinatario().getIe();
        }
        // No IE means consumer final. For example, a recipient identified only by CPF and without
        // IE is flagged as consumer final.
        if (Objects.isNull(inscricaoEstadual)) {
            dfNfe.setConsumidorFinal(true);
        } else {
            dfNfe.setConsumidorFinal(false);
        }

        dfNfe.setPresencaComprador(1);

        if (documentoFiscal instanceof NFEntradaDevolucao) {
            // Fails with an application message when the original entry Df is missing or has no
            // key yet. A return can be built only after its source note has been emitted.
            this.preencheDfReferenciado(dfe, documentoFiscal);
        }
        dfNfe.setDfe(dfe);
        dfe.setDfNfe(dfNfe);
    }

    /**
     * The fatura number is the fixed text 0. The original value is liquid plus discount, so a
     * liquid value of 90.00 with a discount of 10.00 gives 100.00.
     */
    private void setDfFatura(Df df, BigDecimal valorBruto, BigDecimal valorLiquido, BigDecimal desconto) {
        DfFatura dfFatura = new DfFatura();

        dfFatura.setNumero("0");
        dfFatura.setValorOriginal(valorLiquido.add(desconto));
        dfFatura.setValorLiquido(valorLiquido);
        dfFatura.setValorDesconto(desconto);
        dfFatura.setDf(df);
        df.setDfFatura(dfFatura);
    }

    /**
     * Left-pads the installment number with zeros to three characters: 1 becomes 001, 12 becomes
     * 012, and 1000 stays 1000. The installment is appended to the document's list, which must
     * already exist.
     */
    private void setDuplicata(Df df, Integer numero, Calendar vencimento, BigDecimal valor) {
        DfDuplicata dfDuplicata = new DfDuplicata();
        String numeroFormatado = StringUtils.leftPad(numero.toString(), 3, BigDecimal.ZERO.toString());
        dfDuplicata.setNumero(numeroFormatado);
        dfDuplicata.setVencimento(vencimento);
        dfDuplicata.setValor(valor);
        dfDuplicata.setDf(df);
        df.getDfDuplicatas().add(dfDuplicata);
    }

    /**
     * Appends to the Dfe's payment list, which must already exist. A null change becomes zero, so
     * every payment carries a change value.
     */
    private void setDfePagamento(Df df, Integer meioPagamento, Integer indicadorPagamento, BigDecimal valor, BigDecimal valorTroco) {
        DFePagamento dFePagamento = new DFePagamento();
        dFePagamento.setMeioPagamento(meioPagamento);
        dFePagamento.setValorPagamento(valor);
        dFePagamento.setValorTroco(Objects.nonNull(valorTroco) ? valorTroco : BigDecimal.valueOf(0.0));
        dFePagamento.setIndicadorPagamento(indicadorPagamento);
        dFePagamento.setDfe(df.getDfe());
        df.getDfe().getDfePagamentos().add(dFePagamento);
    }

    /**
     * Sales items bring no precomputed tributacao. Their tax groups come from the calculation
     * alone.
     */
    private void setValoresDfItem(DfItem dfItem, NFSaidaItem nfSaidaItem) {
        setValoresDfItem(dfItem, nfSaidaItem.getValorFrete(), nfSaidaItem.getDesconto(),
                nfSaidaItem.getAcrescimo(), nfSaidaItem.getOperacao());
    }

    /**
     * Purchase items may bring precomputed tributacao. It is copied here so that
     * setTributacaoDfItem can lay those figures over the calculated groups.
     */
    private void setValoresDfItem(DfItem dfItem, NFEntradaItem nfEntradaItem) {

        if (Objects.nonNull(nfEntradaItem.getTributacao())) {
            dfItem.setTributacao(nfEntradaItem.getTributacao());
        }

        setValoresDfItem(
                dfItem,
                nfEntradaItem.getValorFrete(),
                nfEntradaItem.getDesconto(),
                nfEntradaItem.getAcrescimo(),
                nfEntradaItem.getOperacao()
        );
    }

    private void setValoresDfItem(DfItem dfItem, NFEntradaDevolucaoItem nfEntradaDevolucaoItem) {

        setValoresDfItem(
                dfItem,
                nfEntradaDevolucaoItem.getValorFrete(),
                nfEntradaDevolucaoItem.getDesconto(),
                nfEntradaDevolucaoItem.getAcrescimo(),
                nfEntradaDevolucaoItem.getOperacao()
        );
    }

    /**
     * Null freight, discount or other charges become 0.00. Insurance and conditioned discount are
     * set to 0.00 in every case. The item counts toward the document total and is marked with
     * scale indicator N. The operation is stored as a reduced reference, which the tax lookups
     * match against.
     */
    private void setValoresDfItem(DfItem dfItem,
                                  BigDecimal valorFrete,
                                  BigDecimal valorDesconto,
                                  BigDecimal valorAcrescimo,
                                  OperacaoRR operacao) {

        if (Objects.nonNull(valorFrete)) {
            dfItem.setValorFrete(valorFrete.doubleValue());
        } else {
            dfItem.setValorFrete(0.00);
        }

        dfItem.setValorSeguro(0.00);

        if (Objects.nonNull(valorDesconto)) {
            dfItem.setValorDesconto(valorDesconto.doubleValue());
        } else {
            dfItem.setValorDesconto(0.00);
        }

        if (Objects.nonNull(valorAcrescimo)) {
            dfItem.setValorOutros(valorAcrescimo.doubleValue());
        } else {
            dfItem.setValorOutros(0.00);
        }

        dfItem.setValorDescontoCondicionado(0.00);

        dfItem.setItemSomaDf(true);

        dfItem.setIndicadorEscalaRelevante("N");

        dfItem.setOperacao(new OperacaoR(operacao.getId()));
    }

    /**
     * Per-item tax pipeline. It finds the item's base row by product and operation, copies CSTs,
     * origin, NCM, CEST, SIMP and CFOP from it, checks the CFOP, splits the ICMS code into CST or
     * CSOSN and checks it against the regime. It then builds and prices the groups through the
     * matching filler, overlays precomputed figures when present, and only then adds the item to
     * the document.
     */
    private void setTributacaoDfItem(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {

        // The first row whose product and operation both match becomes the source of the CSTs and
        // CFOP for this item.
        TributacaoConsultaDTO tributo = tributos.stream()
                .filter(p -> p.getProdutoid().equals(dfItem.getProduto().getId())
                        && p.getIdOperacao().equals(dfItem.getOperacao().getId()))
                .findFirst()
                .orElse(null);

        // A product without any rule for this operation stops the whole document with its name in
        // the message.
        if (Objects.isNull(tributo))
            throw new AplicacaoException(
                    String.format("Produto %s sem configuração de regra fiscal.", dfItem.getProduto().getNome()));

        setCamposDfItem(dfItem, tributo);

        // Checks the CFOP just copied from the row against the entry or exit direction and the
        // destination scope.
        validaCfop(df, dfItem);

        CstIcmsEnum cstIcmsEnum = CstIcmsEnum.fromCodigo(tributo.getCodigoCsticms());

        Cst cst = null;
        Csosn csosn = null;

        if (Objects.nonNull(cstIcmsEnum)) {
            cst = Cst.valueOfCodigo(tributo.getCodigoCsticms());
        } else {
            csosn = Csosn.valueOfCodigo(tributo.getCodigoCsticms());
        }

        validaCodigoIcmsRegimeTributario(df, dfItem, cst, csosn);

        // A code that has no case in the matching switch builds no ICMS group and also skips IPI,
        // PIS and COFINS configuration and calculation.
        if (Objects.nonNull(cst)) {
            setCamposCst(cst, df, dfItem, tributos, fecopAliquota);
        } else if (Objects.nonNull(csosn)) {
            setCamposCsosn(csosn, df, dfItem, tributos, fecopAliquota);
        }

        // Runs after the calculation, so precomputed figures from a purchase item replace the
        // calculated ones field by field.
        if (Objects.nonNull(dfItem.getTributacao())) {
            setImpostoSt(dfItem);
            setImpostoIPI(dfItem);
            setImpostoPIS(dfItem);
            setImpostoCOFINS(dfItem);
            setImpostoII(dfItem);
        }

        // The item joins the document only after every check and calculation has passed, so a
        // failure never leaves a half-priced item on the Df.
        df.getDfItens().add(dfItem);
        dfItem.setDf(df);
    }

    /**
     * Checks the CFOP's first digit twice. For documents other than returns, entries need 1 to 3
     * and exits 4 or more. For every document the scope must match: 1 or 5 internal, 2 or 6
     * interstate, 3 or 7 exterior. For example, an internal exit with 5102 passes, while 6102 on
     * it fails the scope check.
     */
    private void validaCfop(Df df, DfItem dfItem) {

        Cfop cfop = dfItem.getCfop();

        // Each character becomes its numeric value, and only the first digit is used by the checks
        // below.
        int[] digitos = cfop.getCodigo()
                .chars()
                .map(Character::getNumericValue)
                .toArray();

        TipoOperacao tipoOperacao = getTipoOperacao(df);

        if (!df.getDocumentoOrigemTipo().equals(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue()))
            if ((df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && digitos[0] > 3)
                    || (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && digitos[0] <= 3))
                throw new ValidacaoException(
                        String.format("Tipo de operação(ENTRADA ou SAÍDA) não compatível com o CFOP ( %s - %s ) do produto %s",
                                cfop.getCodigo(), cfop.getNome(), dfItem.getProduto().getNome()));

        if ((TipoOperacao.OperacaoInterna == tipoOperacao && digitos[0] != 1 && digitos[0] != 5) ||
                TipoOperacao.OperacaoInterestadual == tipoOperacao && digitos[0] != 2 && digitos[0] != 6 ||
                TipoOperacao.OperacaoExterior == tipoOperacao && digitos[0] != 3 && digitos[0] != 7)
            throw new ValidacaoException(
                    String.format("Tipo de operação de destino não compatível com o CFOP ( %s - %s ) do produto %s",
                            cfop.getCodigo(), cfop.getNome(), dfItem.getProduto().getNome()));

        // For returns only: an exit whose CFOP starts with 1 to 3 is rejected when the code does
        // not belong to the return group DevolucaoEnum expects for the destination scope.
        if (df.getDocumentoOrigemTipo().equals(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue()))
            if ((TipoOperacao.OperacaoInterna == tipoOperacao && !DevolucaoEnum.validaCodigo(cfop.getCodigo(), DevolucaoEnum.DEVOLUCAO_SAIDA_INTERNO.getCodigo())) ||
                    (TipoOperacao.OperacaoInterestadual == tipoOperacao && !DevolucaoEnum.validaCodigo(cfop.getCodigo(), DevolucaoEnum.DEVOLUCAO_SAIDA_INTERESTADUAL.getCodigo())) ||
                    (TipoOperacao.OperacaoExterior == tipoOperacao && !DevolucaoEnum.validaCodigo(cfop.getCodigo(), DevolucaoEnum.DEVOLUCAO_SAIDA_EXTERIOR.getCodigo())))
                if (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && digitos[0] <= 3)
                    throw new ValidacaoException(
                            String.format("Tipo de operação(ENTRADA) de DEVOLUÇÃO não compatível com o CFOP ( %s - %s ) do produto %s",
                                    cfop.getCodigo(), cfop.getNome(), dfItem.getProduto().getNome()));
    }

    /**
     * A CST is rejected under Simples Nacional. A CSOSN is rejected under Simples Nacional with
     * excess or under the normal regime. Every other combination passes, including a regime code
     * that matches none of these.
     */
    private void validaCodigoIcmsRegimeTributario(Df df, DfItem dfItem, Cst cst, Csosn csosn) {

        Integer codigoRegimeTributario = df.getDfe().getRegimeTributario();

        if (Objects.nonNull(cst) && Crt.SimplesNacional.getCodigo().equals(codigoRegimeTributario)) {

            throw new ValidacaoException(
                    String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
                            Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(), dfItem.getProduto().getNome()));

        } else if (Objects.nonNull(csosn) && (Crt.SimplesNacionalExcesso.getCodigo().equals(codigoRegimeTributario)
                || Crt.RegimeNormal.getCodigo().equals(codigoRegimeTributario))) {

            // This message names the product by its code, while the CST branch above uses its
            // name.
            throw new ValidacaoException(
                    String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
                            Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(), dfItem.getProduto().getCodigo()));
        }
    }

    /**
     * Routes a normal-regime CST to its filler, with 40, 41 and 50 sharing one. The filler builds
     * the ICMS and ICMS-ST groups, then configures and calculates IPI, PIS and COFINS.
     */
    private void setCamposCst(Cst cst, Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos,
                              FecopAliquota fecopAliquota) {

        switch (cst) {
            case Cst00:
                setCamposCstIcms00(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst10:
                setCamposCstIcms10(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst20:
                setCamposCstIcms20(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst30:
                setCamposCstIcms30(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst40:
            case Cst41:
            case Cst50:
                setCamposCstIcms40_41_50(df, dfItem, tributos);
                break;
            case Cst51:
                setCamposCstIcms51(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst60:
                setCamposCstIcms60(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst70:
                setCamposCstIcms70(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst90:
                setCamposCstIcms90(df, dfItem, tributos, fecopAliquota);
                break;
            default:
                break;
        }
    }

    /**
     * Routes a CSOSN to its filler. 102, 103, 300 and 400 share the filler that sets no ICMS
     * group, and 201, 202 and 203 share the ICMS-ST one.
     */
    private void setCamposCsosn(Csosn csosn, Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos,
                                FecopAliquota fecopAliquota) {

        switch (csosn) {
            case Csosn101:
                setCamposCstIcms101(df, dfItem, tributos);
                break;
            case Csosn102:
            case Csosn103:
            case Csosn300:
            case Csosn400:
                setCamposCstIcms102(df, dfItem, tributos);
                break;
            case Csosn201:
            case Csosn202:
            case Csosn203:
                setCamposCstIcms201(df, dfItem, tributos, fecopAliquota);
                break;
            case Csosn500:
                setCamposCstIcms500(df, dfItem, tributos, fecopAliquota);
                break;
            case Csosn900:
                setCamposCstIcms900(df, dfItem, tributos, fecopAliquota);
                break;
            default:
                break;
        }
    }

    /**
     * Same routing as setCamposCst, aimed at the XML-import fillers. Of those, only the CST 00 one
     * does anything, attaching an empty ICMS group.
     */
    private void setCamposCstImportacaoXML(Cst cst, Df df, DfItem dfItem) {

        switch (cst) {
            case Cst00:
                setCamposCstIcms00ImportacaoXML(df, dfItem);
                break;
            case Cst10:
                setCamposCstIcms10ImportacaoXML(df, dfItem);
                break;
            case Cst20:
                setCamposCstIcms20ImportacaoXML(df, dfItem);
                break;
            case Cst30:
                setCamposCstIcms30ImportacaoXML(df, dfItem);
                break;
            case Cst40:
            case Cst41:
            case Cst50:
                setCamposCstIcms40_41_50ImportacaoXML(df, dfItem);
                break;
            case Cst51:
                setCamposCstIcms51ImportacaoXML(df, dfItem);
                break;
            case Cst60:
                setCamposCstIcms60ImportacaoXML(df, dfItem);
                break;
            case Cst70:
                setCamposCstIcms70ImportacaoXML(df, dfItem);
                break;
            case Cst90:
                setCamposCstIcms90ImportacaoXML(df, dfItem);
                break;
            default:
                break;
        }
    }

    /**
     * CSOSN counterpart of the XML-import routing. Each target filler takes no action.
     */
    private void setCamposCsosnImportacaoXML(Csosn csosn, Df df, DfItem dfItem) {

        switch (csosn) {
            case Csosn101:
                setCamposCstIcms101ImportacaoXML(df, dfItem);
                break;
            case Csosn102:
            case Csosn103:
            case Csosn300:
            case Csosn400:
                setCamposCstIcms102ImportacaoXML(df, dfItem);
                break;
            case Csosn201:
            case Csosn202:
            case Csosn203:
                setCamposCstIcms201ImportacaoXML(df, dfItem);
                break;
            case Csosn500:
                setCamposCstIcms500ImportacaoXML(df, dfItem);
                break;
            case Csosn900:
                setCamposCstIcms900ImportacaoXML(df, dfItem);
                break;
            default:
                break;
        }
    }

    /**
     * The full validation runs a second time here, recipient refresh included, before
     * DFServico.gerarDf generates the document.
     */
    private Object validaInsercao(Df df) {
        validaCamposDf(df);
        return dfServico.gerarDf(df);
    }

    /**
     * Runs the document checks, then rebuilds the recipient from the stored person and recomputes
     * its IE indicator.
     */
    private void validaCamposDf(Df df) {
        _validaCamposDf(df);
        validaCamposDfDestinatario(df);
    }

    /**
     * The checks run in order: model, card payments, emitter IE and IBGE code, Dfe mandatory
     * fields, then each item. The first failure throws.
     */
    private void _validaCamposDf(Df df) {
        validaModeloDf(df);
        validaModeloDfe(df);
        validaCamposDfEmitente(df);
        validaCamposDfe(df.getDfe());
        validaDfItem(df.getDfItens());
    }

    private void validaCamposDfDestinatario(Df df) {
        // Rebuilds the recipient from the database, so manual edits to its fields are replaced by
        // the person's current data.
        setDfDestinatario(df, df.getDfDestinatario().getDestinatario());
        validaIndicadorIEDf(df);
    }

    /**
     * For a Df, validaDf already refreshes derived fields and runs the document checks. The model,
     * IE indicator, emitter, Dfe and item checks then repeat before DFServico.atualizar persists
     * under the given id. The recipient is not reloaded on this path.
     */
    public Object validaAtualizacao(Long id, Df dfAlterado) {
        validaDf(dfAlterado);
        validaModeloDf(dfAlterado);

        validaIndicadorIEDf(dfAlterado);
        validaCamposDfEmitente(dfAlterado);
        validaCamposDfe(dfAlterado.getDfe());
        validaDfItem(dfAlterado.getDfItens());
        return dfServico.atualizar(id, dfAlterado);
    }

    /**
     * IE and document both present make a contributor. No IE and no document, an 11-character
     * document, or a document without IE in one of the listed UFs make a non-contributor. Any
     * other document without IE makes an exempt contributor. With an IE but no document, nothing
     * changes. For example, a CNPJ without IE is non-contributor in SP and exempt in RS.
     */
    public void validaIndicadorIEDf(Df df) {
        if (Objects.nonNull(df.getDfDestinatario().getIe()) && Objects.nonNull(df.getDfDestinatario().getCpfCnpj())) {
            df.getDfDestinatario().setIndicadorIE(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue());
        }
        else if ((Objects.isNull(df.getDfDestinatario().getIe()) && Objects.isNull(df.getDfDestinatario().getCpfCnpj())) ||
                (Objects.nonNull(df.getDfDestinatario().getCpfCnpj()) && df.getDfDestinatario().getCpfCnpj().length() == 11) ||
                (Objects.isNull(df.getDfDestinatario().getIe()) && Objects.nonNull(df.getDfDestinatario().getCpfCnpj()) && Arrays.asList("AM", "BA", "CE", "GO", "MG", "MS", "MT", "PA", "PE", "RN", "SE", "SP").contains(df.getDfDestinatario().getUfSigla()))) {
            df.getDfDestinatario().setIndicadorIE(IndicadorIEEnum.NAO_CONTRIBUINTE.getValue());
        }

        else if(Objects.isNull(df.getDfDestinatario().getIe()) && Objects.nonNull(df.getDfDestinatario().getCpfCnpj())) {
            df.getDfDestinatario().setIndicadorIE(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue());
        }
    }

    /**
     * The emitter needs an IE and an IBGE municipality code. Both come from the person record that
     * the builders copied.
     */
    public void validaCamposDfEmitente(Df df) {
        if (Objects.isNull(df.getDfEmitente().getIe()))
            throw new ValidacaoException("IE não pode ser nulo, o emitente adicionado não possui, adicione-o ou mude de emitente.");

        if (Objects.isNull(df.getDfEmitente().getMunicipioCodigo()))
            throw new ValidacaoException("Código do Município IBGE não pode ser nulo, o emitente adicionado não possui, adicione-o ou mude de emitente.");
    }

    /**
     * For each item: CST 20 or 70 with an ICMS group needs a base reduction. PIS and COFINS are
     * checked against their CSTs by DfItemTributoPisCofinsValidacao. Code 101 needs the credit
     * value and percentage. IPI values go through DfItemTributoIPIValidacao. The first failing
     * item throws.
     */
    public void validaDfItem(List<DfItem> dfItens) {

        dfItens.forEach(ite -> {
            if (Objects.nonNull(ite.getDfItemTributoICMS()))
                if (Objects.isNull(ite.getDfItemTributoICMS().getPercReducaoBC()) && (
                        CstIcmsEnum.CST_70.getCodigo().equals(ite.getCstIcms().getCodigo()) ||
                                CstIcmsEnum.CST_20.getCodigo().equals(ite.getCstIcms().getCodigo()))) {
                    throw new ValidacaoException("O campo percentual não foi informado.");
                }

            DfItemTributoPisCofinsValidacao.validaPisCofins(ite.getCstCofins().getCodigo(), ite.getDfItemTributoCOFINS(),
                    Objects.nonNull(ite.getDfItemTributoCOFINS()) ? ite.getDfItemTributoCOFINS().getValor() : null, "COFINS", ite);

            DfItemTributoPisCofinsValidacao.validaPisCofins(ite.getCstPis().getCodigo(), ite.getDfItemTributoPIS(),
                    Objects.nonNull(ite.getDfItemTributoPIS()) ? ite.getDfItemTributoPIS().getValor() : null, "PIS", ite);

            // The credit value is filled by calculaImpostoCstIcms only when the calculator returns
            // a positive credit. A zero credit therefore leaves it null and fails here.
            if (ite.getCstIcms().getCodigo().equals("101") && (Objects.isNull(ite.getDfItemTributoICMS()) ||
                    Objects.isNull(ite.getDfItemTributoICMS().getValorcreditoSN()) ||
                    Objects.isNull(ite.getDfItemTributoICMS().getPerccreditoSN())))
                throw new ValidacaoException("O campo, Valor de Crédito SN ou Percentual de Crédito SN não podem ser nulos para o icms 101!");

            DfItemTributoIPIValidacao.validaValoresIPI(ite);
        });
    }

    /**
     * Checks the mandatory Dfe fields that setDfe copied from the establishment row, plus the
     * presence of the payment list.
     */
    public void validaCamposDfe(Dfe dfe) {
        if (Objects.isNull(dfe.getAmbiente()))
            throw new ValidacaoException("Ambiente da Nota Fiscal Eletrônica, é obrigatório.");

        if (Objects.isNull(dfe.getTipoImpressao())) {
            throw new ValidacaoException("Tipo de Impressão da Nota Fiscal Eletrônica, é obrigatório.");
        }

        if (Objects.isNull(dfe.getProcessoEmissao())) {
            throw new ValidacaoException("Processo de Emissão da Nota Fiscal Eletrônica, é obrigatório.");
        }

        if (Objects.isNull(dfe.getRegimeTributario())) {
            throw new ValidacaoException("Regime Tributário da Nota Fiscal Eletrônica, é obrigatório.");
        }

        if (Objects.isNull(dfe.getDfePagamentos())) {
            throw new ValidacaoException("Adicione pelo menos um Pagamento!");
        }
    }

    /**
     * Rejects a missing model, a model without id or a model with a negative id. An id of zero
     * passes.
     */
    public void validaModeloDf(Df df) {
        if ((Objects.isNull(df.getModeloDocumentoFiscal())
                || Objects.isNull(df.getModeloDocumentoFiscal().getId())
                || df.getModeloDocumentoFiscal().getId() < 0))
            throw new ValidacaoException(
                    "Modelo documento fiscal não pode estar vazio ou nome do modelo não se encontra na base dados.");
    }

    /**
     * Any payment carrying card details must state its integration type. Payments without card
     * details are not checked.
     */
    public void validaModeloDfe(Df df) {
        if (Objects.nonNull(df.getDfe().getDfePagamentos()) && df.getDfe().getDfePagamentos().size() > 0) {
            df.getDfe().getDfePagamentos().forEach(dfep -> {
                if (Objects.nonNull(dfep.getdFePagamentoCartao())
                        && Objects.isNull(dfep.getdFePagamentoCartao().getTipoIntegracao())) {
                    throw new ValidacaoException("O campo Tipo Integração é obrigatório, caso existe informações do cartão.");
                }
            });
        }
    }

    /**
     * Reads T from the direct superclass's type arguments. This works only when the concrete
     * subclass extends DfValidacao with a concrete type argument. Otherwise the cast to
     * ParameterizedType or Class fails at runtime.
     */
    @SuppressWarnings("unchecked")
    protected Class<?> getEntidadeParametrizada() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    //region SETVICE, CALC
	//endregion

    //region VALIDAÇÕES COMUNS

	//region TRIBUTOS
	private void setCamposDfItem(DfItem dfItem, TributacaoConsultaDTO tributo) {
		// The CSTs are copied as reduced references holding id and code. The later checks and the
		// calculator read these codes.
		dfItem.setCstIpi(new Cstipi(tributo.getIdCstipi(), tributo.getCodigoCstipi()));
		dfItem.setCstPis(new CstPis(tributo.getIdCstpis(), tributo.getCodigoCstpis()));
		dfItem.setCstCofins(new CstCofins(tributo.getIdCstcofins(), tributo.getCodigoCstcofins()));
		dfItem.setCstIcms(new Csticms(tributo.getIdCstIcms(), tributo.getCodigoCsticms()));

		// Origin, NCM, CEST, SIMP and CFOP are set only when the row has them. Without a CFOP,
		// validaCfop cannot evaluate the item.
		if (Objects.nonNull(tributo.getIdOrigem())) {
			dfItem.setOrigemMercadoria(new OrigemMercadoria(tributo.getIdOrigem()));
		}
		if (Objects.nonNull(tributo.getIdNcm())) {
			dfItem.setNcm(new Ncm(tributo.getIdNcm()));
		}
		if (Objects.nonNull(tributo.getIdCest())) {
			dfItem.setCest(new Cest(tributo.getIdCest()));
		}
		if (Objects.nonNull(tributo.getIdSimp())) {
			dfItem.setSimpProduto(new SimpProduto(tributo.getIdSimp()));
		}
		if (Objects.nonNull(tributo.getIdCfop())) {
			dfItem.setCfop(new Cfop(tributo.getIdCfop(),tributo.getCodigoCfop(),tributo.getNomeCfop()));
		}
	}

	/**
	 * Finds the mandatory rule for a tax type and attribute, matching the item's operation and the
	 * product's tax group in this establishment. The first match wins, and absence throws
	 * AplicacaoException with the given message. The product must have a tax group for the
	 * document's establishment.
	 */
	private TributacaoConsultaDTO getTributacaoConsultaDTO(Df df,DfItem dfItem, List<TributacaoConsultaDTO> tributos,
														   TipoTributoEnum tipoTributoEnum, TributoAtributoEnum tributoAtributoEnum, String mensagem) {
		ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(df, dfItem);

		return tributos.stream()
				.filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue())
						&& p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
						&& p.getIdOperacao().equals(dfItem.getOperacao().getId())
						&& p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId()))
				.findFirst().orElseThrow(() -> new AplicacaoException(mensagem));
	}

	/**
	 * Picks the product's first tax group whose establishment is the document's, or null when none
	 * matches.
	 */
	private ProdutoTributacaoGrupo getProdutoTributacaoGrupo(Df df, DfItem dfItem) {
		Produto produto = getProduto(dfItem);

		return produto.getProdutoTributacaoGrupos().stream()
				.filter(ptg -> ptg.getEstabelecimento().getId().equals(df.getEstabelecimento().getId()))
				.findFirst().orElse(null);
	}

	/**
	 * Reloads the product through ProdutoServico on every call, so its tax groups and 12.741
	 * configurations are read from the service each time.
	 */
	private Produto getProduto(DfItem dfItem) {
		return produtoServico.buscarPorId(dfItem.getProduto().getId());
	}

	/**
	 * Same filter as the mandatory lookup, but absence returns null so the caller can treat the
	 * attribute as optional.
	 */
	private TributacaoConsultaDTO getTributacaoConsultaDTONaoObrigatorias(Df df,DfItem dfItem, List<TributacaoConsultaDTO> tributos,
																		  TipoTributoEnum tipoTributoEnum, TributoAtributoEnum tributoAtributoEnum, String mensagem) {
		ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(df, dfItem);

		return tributos.stream()
				.filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue())
						&& p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
						&& p.getIdOperacao().equals(dfItem.getOperacao().getId())
						&& p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId()))
				.findFirst().orElse(null);
	}
	//endregion

	//region CST 00
	private void setCamposCstIcms00(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
		// CST 00 has a fully taxed ICMS. Rate and base modality are mandatory, as are the IPI, PIS
		// and COFINS rate rows.
		DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
		TributacaoConsultaDTO aliquotaInternaDestino = null;
		TributacaoConsultaDTO aliquotaInterestadual = null;

		//Configuração do FCP
		if(fecopAliquota!=null && getTipoOperacao(df) == TipoOperacao.OperacaoInterna &&
				getTipoPessoa(df.getDfDestinatario().getCpfCnpj()) == TipoPessoa.Fisica){
			// FCP goes on the ICMS group only for internal operations to a recipient that
			// getTipoPessoa classifies as a natural person.
			dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
		}

		//Configuração ICMS Interestadual
		if(getTipoOperacao(df)==TipoOperacao.OperacaoInterestadual) {
			// Interstate operations need both the destination internal rate and the interstate
			// rate configured, or the lookup throws. Both are passed to the calculator as DIFAL
			// inputs.
			aliquotaInternaDestino = getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));

			aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

			DfItemTributoICMSInterestadual dfItemTributoICMSInterestadual = new DfItemTributoICMSInterestadual();
			dfItemTributoICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
			if(fecopAliquota!=null){
				dfItemTributoICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
			}
			// The whole difference goes to the destination UF: the sharing percentage is set to
			// 100.
			dfItemTributoICMSInterestadual.setPercInterestadualPartilha(100.0);
			dfItemTributoICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());

			dfItem.setDfItemTributoICMSInterestadual(dfItemTributoICMSInterestadual);
			dfItemTributoICMSInterestadual.setDfItem(dfItem);
		}

		TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTO(df,dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", dfItem.getProduto().getNome()));

		TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(df,dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS"));

		dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
		// The modality is stored as a numeric value and truncated to int, so 3.0 becomes 3.
		dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
		dfItem.setDfItemTributoICMS(dfItemTributoICMS);
		dfItemTributoICMS.setDfItem(dfItem);

		TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

		// Builds fresh IPI, PIS and COFINS groups from the three rules, after checking their CSTs
		// against the document's direction.
		configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

		// The DIFAL rates are null except on interstate operations, so the calculator receives
		// DIFAL inputs only then.
		TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInternaDestino, aliquotaInterestadual);
		calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
	}
	//endregion

	//region CST 10

	private void setCamposCstIcms10(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
		// CST 10 has taxed ICMS plus ICMS-ST. ST rate, both modalities and the ICMS rate are
		// mandatory, while MVA and ST base reduction are optional.
		TributacaoConsultaDTO aliquotaInterna=null,aliquotaInterestadual=null;
		DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
		DfItemTributoICMSST dfItemTributoICMSST = new DfItemTributoICMSST();

		TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df,dfItem, tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));

		// Interstate operations to an ICMS contributor or an exempt contributor need the
		// destination rates and put FCP on both groups. The recipient's IE indicator must already
		// be set, which the builders do through validaIndicadorIEDf.
		if (getTipoOperacao(df) == TipoOperacao.OperacaoInterestadual && (df.getDfDestinatario().getIndicadorIE().equals(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue()) || df.getDfDestinatario().getIndicadorIE().equals(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue()))) {
			aliquotaInterna= getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));

			aliquotaInterestadual=getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

			//Configuração do FCP
			if(fecopAliquota!=null){
				dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
				dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
			}
			dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}

		TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", dfItem.getProduto().getNome()));

		TributacaoConsultaDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS"));

		TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS-ST"));

		// Optional attributes: without an MVA rule, validaModalidadeBCST has nothing to compare
		// and the ST group keeps no margin.
		TributacaoConsultaDTO percMVAICMSST =  getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST,
				"Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaDTO percReducaoBCICMSST =  getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
				"Produto %s sem configuração de ICMS-ST");

		//Quando informado percentual de MVA e modalidade da BC da ST diferente de MVA quebra;
		validaModalidadeBCST(modalidadeBaseCalculoIcmsst, percMVAICMSST, dfItem);

		dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
		dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());
		dfItem.setDfItemTributoICMS(dfItemTributoICMS);
		dfItemTributoICMS.setDfItem(dfItem);

		if (Objects.nonNull(regraIcmsst)) {
			dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}
		if (Objects.nonNull(modalidadeBaseCalculoIcmsst)) {
			// The ST modality is truncated to int like the ICMS one.
			dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
		}
		if (Objects.nonNull(percMVAICMSST)) {
			dfItemTributoICMSST.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
		}
		if (Objects.nonNull(percReducaoBCICMSST)) {
			dfItemTributoICMSST.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
		}
		dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
		dfItemTributoICMSST.setDfItem(dfItem);

		TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

		configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
		calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
	}

	/**
	 * An MVA percentage is accepted only together with the MVA base modality. Without either rule
	 * the check passes. For example, a configured MVA of 40 with any other modality throws with
	 * the product name.
	 */
	private void validaModalidadeBCST(TributacaoConsultaDTO modalidadeBaseCalculoIcmsst,TributacaoConsultaDTO percMVAICMSST, DfItem dfItem){
		if(Objects.nonNull(modalidadeBaseCalculoIcmsst) && Objects.nonNull(percMVAICMSST) && !((Integer)modalidadeBaseCalculoIcmsst.getAtributoValor().intValue()).equals(ModalidadeBCSTEnum.MARGEM_VALOR_AGREGADO.getValue())){
			throw new ValidacaoException(String.format("Informada modalidade de determinação da BC da ST diferente de MVA para o produto %s", dfItem.getProduto().getNome()));
		}
	}

	//endregion

	//region CST 20
	private void setCamposCstIcms20(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota){
		// CST 20 has ICMS with a reduced base. Rate, modality and base reduction are mandatory.
		// validaDfItem later insists on the reduction as well.
		TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTO(df,dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", dfItem.getProduto().getNome()));

		TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS"));

		TributacaoConsultaDTO percentualReducaoBaseCalculo = getTributacaoConsultaDTO(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
				String.format("Produto %s sem configuração de redução da base de cálculo", dfItem.getProduto().getNome()));

		// Optional relief reason. When present, its value is truncated to int and stored as the
		// relief motive.
		TributacaoConsultaDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO,
				"Produto %s sem configuração de ICMS");

		DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
		dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
		dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
		dfItemTributoICMS.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());

		if(Objects.nonNull(motivoDesoneracaoICMS)){
			dfItemTributoICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
		}

		TributacaoConsultaDTO aliquotaInterna=null,aliquotaInterestadual=null;

		//Configuração do FCP
		if( fecopAliquota!=null && getTipoOperacao(df) == TipoOperacao.OperacaoInterna &&
				getTipoPessoa(df.getDfDestinatario().getCpfCnpj()) == TipoPessoa.Fisica){

			// Internal operations to a natural person with an FCP rate also need the destination
			// and interstate rates. They go to the calculator as DIFAL inputs, together with the
			// FCP percentage on the ICMS group.
			aliquotaInterna= getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));

			aliquotaInterestadual=getTributacaoConsultaDTO(df, dfItem, tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

			dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
		}

		dfItem.setDfItemTributoICMS(dfItemTributoICMS);
		dfItemTributoICMS.setDfItem(dfItem);

		TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df,dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

		configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
		calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
	}
	//endregion

    private void setCamposCstIcms30(Df df, DfItem dfItem, List<TributacaoConsultaDTO> listaTributacao, FecopAliquota fecopAliquota) {
        // CST 30 keeps no ICMS rate of its own. Only ICMS-ST rate and modality are mandatory,
        // while MVA and ST reduction are optional. An ICMS group is created solely to carry a
        // relief motive when one is configured.
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
            String.format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
            String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS-ST"));
        TributacaoConsultaDTO percMVAICMSST = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO percReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, "Produto %s sem configuração de ICMS");
        DfItemTributoICMSST icmsst = new DfItemTributoICMSST();
        icmsst.setAliquota(regraIcmsst.getAtributoValor());
        icmsst.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
        if(Objects.nonNull(percMVAICMSST))
            icmsst.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
        if(Objects.nonNull(percReducaoBCICMSST))
            icmsst.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;
        // Interstate operations with an FCP rate need the destination rates and put FCP on the ST
        // group. calculaImpostos then runs the separate FCP-ST calculation for this code.
        if(Objects.nonNull(fecopAliquota)) {
            if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(df)){
                aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, listaTributacao, TipoTributoEnum.ICMS_ST,
                    TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, listaTributacao, TipoTributoEnum.ICMS_ST,
                    TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
                icmsst.setPercFCP(fecopAliquota.getAliquota());
            }
        }
        dfItem.setDfItemTributoICMSST(icmsst);
        icmsst.setDfItem(dfItem);
        // Stays null when no relief motive is configured, and getTributosProduto then sends no
        // ICMS percentages.
        DfItemTributoICMS icms = null;
        if(Objects.nonNull(motivoDesoneracaoICMS)) {
            icms = new DfItemTributoICMS();
            icms.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
            dfItem.setDfItemTributoICMS(icms);
            icms.setDfItem(dfItem);
        }
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    private void setCamposCstIcms40_41_50(Df df, DfItem dfItem, List<TributacaoConsultaDTO> listaTributacao) {
        // Exempt, non-taxed and suspended codes need no ICMS rate. A configured relief motive
        // creates a group that holds only that motive.
        TributacaoConsultaDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, String.format("Produto %s sem configuração do motivo de desoneração ICMS", dfItem.getProduto().getNome()));
        DfItemTributoICMS icms = null;
        if(Objects.nonNull(motivoDesoneracaoICMS)) {
            icms = new DfItemTributoICMS();
            icms.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
            dfItem.setDfItemTributoICMS(icms);
            icms.setDfItem(dfItem);
        }
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);
        // No DIFAL inputs are passed for these codes, whatever the destination.
        TributosProduto tributosProduto = getTributosProduto(dfItem, null, null);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    private void setCamposCstIcms51(Df df, DfItem dfItem, List<TributacaoConsultaDTO> listaTributacao, FecopAliquota fecopAliquota) {
        // CST 51 is deferral, and every ICMS attribute is optional. Once a rate rule exists, the
        // modality and reduction rules must exist too, since they are read directly. The deferral
        // percentage is added when present.
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percentualReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percentualDiferimento = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.PERCENTUAL_DIFERIMENTO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;
        DfItemTributoICMS icms = new DfItemTributoICMS();
        if(Objects.nonNull(regraIcms)) {
            icms.setAliquota(regraIcms.getAtributoValor());
            icms.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
            icms.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());
            if(Objects.nonNull(percentualDiferimento))
                icms.setPercDiferimento(percentualDiferimento.getAtributoValor());
            // FCP and the DIFAL rates apply only to internal operations to a natural person, and
            // only when the ICMS group is being built.
            if(Objects.nonNull(fecopAliquota)) {
                if (TipoOperacao.OperacaoInterna == getTipoOperacao(df) &&
                    TipoPessoa.Fisica == getTipoPessoa(df.getDfDestinatario().getCpfCnpj())){
                    aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, listaTributacao, TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
                    aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, listaTributacao, TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
                    icms.setPercFCP(fecopAliquota.getAliquota());
                }
            }
            dfItem.setDfItemTributoICMS(icms);
            icms.setDfItem(dfItem);
        }
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    private void setCamposCstIcms60(Df df, DfItem dfItem, List<TributacaoConsultaDTO> listaTributacao, FecopAliquota fecopAliquota) {
        // CST 60 means ST charged earlier, and the ST group is attached in every case. On
        // interstate operations the destination rates are required, FCP goes into the retained
        // FCP, and an interstate group is built with 100 sharing.
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;
        DfItemTributoICMSST icmsst = new DfItemTributoICMSST();
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        if (TipoOperacao.OperacaoInterestadual.getCodigo() == getTipoOperacao(df).getCodigo()) {
            aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, listaTributacao, TipoTributoEnum.ICMS_ST,
                TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
            aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, listaTributacao, TipoTributoEnum.ICMS_ST,
                TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
            if(Objects.nonNull(fecopAliquota)) {
                icmsst.setPercFCPRetido(fecopAliquota.getAliquota());
            }
            if(Objects.nonNull(regraIcmsst)) {
                icmsst.setAliquota(regraIcmsst.getAtributoValor());
            }
            DfItemTributoICMSInterestadual icmsInterestadual = new DfItemTributoICMSInterestadual();
            icmsInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
            if(Objects.nonNull(fecopAliquota)) {
                icmsInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
            }
            icmsInterestadual.setPercInterestadualPartilha(100.0);
            icmsInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
            dfItem.setDfItemTributoICMSInterestadual(icmsInterestadual);
            icmsInterestadual.setDfItem(dfItem);
        }
        // Retained base and value are taken from ICMS_ST rows of the base and value attributes.
        // They are copied only when rate, base and value rules all exist.
        TributacaoConsultaDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.VALOR, "Produto %s sem configuração de ICMS");
        if(Objects.nonNull(regraIcmsst) && Objects.nonNull(valorBCICMSSTRetido) && Objects.nonNull(valorICMSSTRetido)) {
            // The ST rate doubles as the consumer-final percentage reported with the retained
            // values.
            icmsst.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
            icmsst.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
            icmsst.setValorRetido(valorICMSSTRetido.getAtributoValor());
        }
        dfItem.setDfItemTributoICMSST(icmsst);
        icmsst.setDfItem(dfItem);
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, listaTributacao,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        if(Objects.nonNull(regraIcms)) {
            DfItemTributoICMS icms = new DfItemTributoICMS();
            double valorPercReducaoBaseCalculoEfetivo = calculaPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo);
            icms.setPercReducaoBCEfetiva(valorPercReducaoBaseCalculoEfetivo);
            // Worked example: a total of 200.00 with a 10 percent reduction gives an effective
            // base of 200 − 20 = 180. At a 12 percent rate, calculaValorEfetivo returns 21.60.
            icms.setValorBCEfetiva(dfItem.getValorTotal() - ((dfItem.getValorTotal() * (valorPercReducaoBaseCalculoEfetivo / 100))));
            // The effective rate is the configured rate: the reduction acts on the effective base
            // only, and the effective value is that base at this rate.
            icms.setAliquotaEfetiva(aliquotaICMSEfetiva.getAtributoValor());
            icms.setValorEfetivo(calculaValorEfetivo(icms.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));
            dfItem.setDfItemTributoICMS(icms);
            icms.setDfItem(dfItem);
        }
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, listaTributacao,
            TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    private void setCamposCstIcms70(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
        // CST 70 has a reduced base plus ST. The ICMS rate, ST rate, both modalities and the ICMS
        // base reduction are mandatory, while MVA and ST reduction are optional.
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de ICMS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS-ST"));
        TributacaoConsultaDTO percMargemvalorAdicionadoICMSST = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percentualReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS"));
        TributacaoConsultaDTO regraPercReducaoIcms = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, format("Produto %s sem configuração de redução da base de cálculo", dfItem.getProduto().getNome()));

        DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
        dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
        dfItemTributoICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());
        dfItem.setDfItemTributoICMS(dfItemTributoICMS);
        dfItemTributoICMS.setDfItem(dfItem);

        DfItemTributoICMSST dfItemTributoICMSST = null;
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;


        // The ST rate came from the mandatory lookup, so this group is built every time this
        // filler runs.
        if(nonNull(regraIcmsst)) {
            dfItemTributoICMSST = new DfItemTributoICMSST();
            dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
            dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());

            if(nonNull(percMargemvalorAdicionadoICMSST) && nonNull(percMargemvalorAdicionadoICMSST.getAtributoValor()))
                dfItemTributoICMSST.setPercMargemValorAdicional(percMargemvalorAdicionadoICMSST.getAtributoValor());

            if(nonNull(percentualReducaoBCICMSST) && nonNull(percentualReducaoBCICMSST.getAtributoValor()))
                dfItemTributoICMSST.setPercReducaoBC(percentualReducaoBCICMSST.getAtributoValor());

            // Interstate operations to an ICMS contributor or an exempt contributor need the
            // destination rates and put FCP on both groups. getTributosProduto reads the ICMS
            // group's FCP specifically for CST 70.
            if(OperacaoInterestadual == getTipoOperacao(df) && (df.getDfDestinatario().getIndicadorIE().equals(CONTRIBUINTE_ICMS.getValue()) || df.getDfDestinatario().getIndicadorIE().equals(CONTRIBUINTE_ISENTO.getValue())) ) {
                aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
                dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
                dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
            }

            dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
            dfItemTributoICMSST.setDfItem(dfItem);
        }

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    /**
     * CST 90. Every ICMS and ICMS-ST attribute here is optional, and a group is built only when
     * its rate rule exists. Once a rate exists, its base modality is dereferenced without a check.
     * For ICMS-ST the MVA and base reduction are copied only when they are configured.
     */
    private void setCamposCstIcms90(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
		// Every rule here is optional. The ICMS modality and ICMS-ST modality are read directly
		// once their respective rate rules exist.
		TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO regraPercReducaoIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO regraPercReducaoIcmsSt = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, "Produto %s sem configuração de ICMS");

        DfItemTributoICMS dfItemTributoICMS = null;
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;

        if(nonNull(regraIcms)) {
			dfItemTributoICMS = new DfItemTributoICMS();
			dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
			dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());

			// Without a configured reduction, zero is set explicitly, so the calculator receives 0
			// rather than no value.
			if(nonNull(regraPercReducaoIcms) && nonNull(regraPercReducaoIcms.getAtributoValor()))
				dfItemTributoICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());
			else
				dfItemTributoICMS.setPercReducaoBC(0D);

			// The reason code is read from the rule's value, and the exempted amount is reset to
			// null.
			if(nonNull(motivoDesoneracaoICMS)) {
				dfItemTributoICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
				dfItemTributoICMS.setValorDesonerado(null);
			}

			// Internal operations with an FCP rate need the destination and interstate rates and
			// put FCP on the ICMS group.
			if(Objects.nonNull(fecopAliquota) && OperacaoInterna == getTipoOperacao(df)) {
                aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
                dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
            }

			dfItem.setDfItemTributoICMS(dfItemTributoICMS);
			dfItemTributoICMS.setDfItem(dfItem);
        }

        DfItemTributoICMSST dfItemTributoICMSST = null;

		if(nonNull(regraIcmsst)) {
			dfItemTributoICMSST = new DfItemTributoICMSST();
			dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
			dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
			if(nonNull(percentualMVAIcmsst))
				dfItemTributoICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
			if(nonNull(regraPercReducaoIcmsSt))
				dfItemTributoICMSST.setPercReducaoBC(regraPercReducaoIcmsSt.getAtributoValor());

			// Interstate operations with an FCP rate need the ST destination rates. FCP goes on
			// the ST group and, when one exists, on the ICMS group, and an interstate group with
			// 100 sharing is built.
			if(Objects.nonNull(fecopAliquota) && OperacaoInterestadual == getTipoOperacao(df)) {
				aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
				aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
				dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
                if (nonNull(dfItemTributoICMS)) dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());

                DfItemTributoICMSInterestadual dfItemTributoICMSInterestadual = new DfItemTributoICMSInterestadual();
                dfItemTributoICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());

                if(Objects.nonNull(fecopAliquota))
                    dfItemTributoICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());

                dfItemTributoICMSInterestadual.setPercInterestadualPartilha(100.0D);
                dfItemTributoICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
                dfItem.setDfItemTributoICMSInterestadual(dfItemTributoICMSInterestadual);
                dfItemTributoICMSInterestadual.setDfItem(dfItem);
			}

			dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
			dfItemTributoICMSST.setDfItem(dfItem);
		}

		TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
		configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
	}

    private void setCamposCstIcms101(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos) {

        // For CSOSN 101 the only ICMS figure is the credit percentage. It is optional here, but
        // validaDfItem later requires it together with a computed credit value.
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");

        DfItemTributoICMS dfItemTributoICMS = null;

        if(nonNull(regraIcms)){
            dfItemTributoICMS = new DfItemTributoICMS();
            dfItemTributoICMS.setPerccreditoSN(regraIcms.getAtributoValor());
            dfItem.setDfItemTributoICMS(dfItemTributoICMS);
            dfItemTributoICMS.setDfItem(dfItem);
        }

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        // No DIFAL inputs, and the calculator prices the credit from the percentage set above.
        TributosProduto tributosProduto = getTributosProduto(dfItem, null, null);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    private void setCamposCstIcms102(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos) {
        // Serves CSOSN 102, 103, 300 and 400 with no ICMS group at all, only the IPI, PIS and
        // COFINS groups.
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, null, null);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    // 201 - Tributada pelo Simples Nacional com permissão de crédito e com cobrança do ICMS por substituição tributária
    private void setCamposCstIcms201(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
        // The credit percentage is optional, while ST rate and modality are mandatory. Reduction
        // and MVA are copied when configured.
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS-ST"));
        TributacaoConsultaDTO percReducaoBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");

        DfItemTributoICMS dfItemTributoICMS = null;
        if (nonNull(regraIcms)) {
            dfItemTributoICMS = new DfItemTributoICMS();
            dfItemTributoICMS.setPerccreditoSN(regraIcms.getAtributoValor());
            dfItem.setDfItemTributoICMS(dfItemTributoICMS);
            dfItemTributoICMS.setDfItem(dfItem);
        }

        DfItemTributoICMSST dfItemTributoICMSST = null;
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;

        if (nonNull(regraIcmsst)) {
            dfItemTributoICMSST = new DfItemTributoICMSST();
            dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
            dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
            if (nonNull(percReducaoBaseCalculoIcmsst)) dfItemTributoICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
            if (nonNull(percentualMVAIcmsst)) dfItemTributoICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());

            // FCP on ST applies to interstate operations only. The DIFAL rates stay null, so no
            // DIFAL inputs reach the calculator for this code.
            if (fecopAliquota != null && getTipoOperacao(df) == TipoOperacao.OperacaoInterestadual) {
                dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
            }

            dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
            dfItemTributoICMSST.setDfItem(dfItem);
        }

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    // 500 - ICMS cobrado anteriormente por substituição tributária (substituído) ou por antecipação
    private void setCamposCstIcms500(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
        // CSOSN 500 means ST charged earlier. The ST group is attached in every case, with
        // retained values when rate, base and value rules all exist.
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;

        DfItemTributoICMSST dfItemTributoICMSST = new DfItemTributoICMSST();

        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        // Interstate operations to a natural person need the ST destination rates. FCP goes into
        // the retained FCP, and an interstate group with 100 sharing is built.
        if (TipoOperacao.OperacaoInterestadual.getCodigo() == getTipoOperacao(df).getCodigo() && TipoPessoa.Fisica == getTipoPessoa(df.getDfDestinatario().getCpfCnpj())) {
            aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
            aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

            dfItemTributoICMSST.setPercFCPRetido(fecopAliquota.getAliquota());
            if (nonNull(regraIcmsst)) dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());

            DfItemTributoICMSInterestadual dfItemTributoICMSInterestadual = new DfItemTributoICMSInterestadual();
            dfItemTributoICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
            dfItemTributoICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
            dfItemTributoICMSInterestadual.setPercInterestadualPartilha(100D);
            dfItemTributoICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
            dfItem.setDfItemTributoICMSInterestadual(dfItemTributoICMSInterestadual);
            dfItemTributoICMSInterestadual.setDfItem(dfItem);
        }

        TributacaoConsultaDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.VALOR, "Produto %s sem configuração de ICMS");

        if (nonNull(regraIcmsst) && nonNull(valorBCICMSSTRetido) && nonNull(valorICMSSTRetido)) {
            dfItemTributoICMSST.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
            dfItemTributoICMSST.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
            dfItemTributoICMSST.setValorRetido(valorICMSSTRetido.getAtributoValor());
        }

        dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
        dfItemTributoICMSST.setDfItem(dfItem);

        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        if (nonNull(regraIcms)) {

            DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();

            // Example: a total of 150.00 without a reduction rule gives a reduction of 0 and an
            // effective base of 150.00. At 18 percent the effective value is 27.00.
            double valorPercReducaoBaseCalculoEfetivo = calculaPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo);

            dfItemTributoICMS.setPercReducaoBCEfetiva(valorPercReducaoBaseCalculoEfetivo);
            dfItemTributoICMS.setValorBCEfetiva(dfItem.getValorTotal() - (dfItem.getValorTotal() * (valorPercReducaoBaseCalculoEfetivo / 100)));
            // The effective rate is the configured rate; the reduction acts on the base only.
            dfItemTributoICMS.setAliquotaEfetiva(aliquotaICMSEfetiva.getAtributoValor());
            dfItemTributoICMS.setValorEfetivo(calculaValorEfetivo(dfItemTributoICMS.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));

            dfItem.setDfItemTributoICMS(dfItemTributoICMS);
            dfItemTributoICMS.setDfItem(dfItem);

        }

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    // 900 - Outros
    private void setCamposCstIcms900(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
        // For CSOSN 900, ICMS modality and rate must be both present or both absent, and the same
        // holds for ICMS-ST. The ST rate is fetched as mandatory, so the pair check also demands
        // the ST modality.
        TributacaoConsultaDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        this.verificaGrupoOpcional900(modalidadeBaseCalculoIcms, regraIcms, "Produto %s sem configuração de ICMS");

        TributacaoConsultaDTO modalidadeBaseCalculoIcmsSt = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO percReducaoBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));
        this.verificaGrupoOpcional900(modalidadeBaseCalculoIcmsSt, regraIcmsst, "Produto %s sem configuração de ICMS-ST");

        TributacaoConsultaDTO aliquotaCalculoCreditoSN = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");

        DfItemTributoICMS dfItemTributoICMS = null;
        if (nonNull(regraIcms)) {
            dfItemTributoICMS = new DfItemTributoICMS();
            dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());
            if (nonNull(percReducaoBaseCalculo)) dfItemTributoICMS.setPercReducaoBC(percReducaoBaseCalculo.getAtributoValor());
            dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
            // The Simples Nacional credit percentage can sit alongside a normal ICMS rate for this
            // code.
            if (nonNull(aliquotaCalculoCreditoSN)) dfItemTributoICMS.setPerccreditoSN(aliquotaCalculoCreditoSN.getAtributoValor());

            dfItem.setDfItemTributoICMS(dfItemTributoICMS);
            dfItemTributoICMS.setDfItem(dfItem);
        }

        DfItemTributoICMSST dfItemTributoICMSST = null;
        if (nonNull(regraIcmsst)) {
            dfItemTributoICMSST = new DfItemTributoICMSST();
            dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsSt.getAtributoValor().intValue());
            if (nonNull(percentualMVAIcmsst)) dfItemTributoICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
            if (nonNull(percReducaoBaseCalculoIcmsst)) dfItemTributoICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
            dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
        }

        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;
        // Interstate operations with an FCP rate create the ST group if it is missing, need the ST
        // destination rates, and put FCP on both groups when they exist.
        if (fecopAliquota != null && getTipoOperacao(df) == TipoOperacao.OperacaoInterestadual) {
            dfItemTributoICMSST = (dfItemTributoICMSST != null) ? dfItemTributoICMSST : new DfItemTributoICMSST();

            aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
            aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

            // the ICMS group is optional for CSOSN 900
            if (dfItemTributoICMS != null) dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
            dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
        }

        // The ST rate is mandatory above, so the ST group always exists by this point.
        dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
        dfItemTributoICMSST.setDfItem(dfItem);

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    /**
     * Attaches an empty ICMS group for CST 00. No rate, base or value is set.
     */
    private void setCamposCstIcms00ImportacaoXML(Df df, DfItem dfItem) {
        DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
        dfItem.setDfItemTributoICMS(dfItemTributoICMS);
        dfItemTributoICMS.setDfItem(dfItem);
    }

    /**
     * These import fillers take no action, so routed items keep whatever groups they already have.
     */
    private void setCamposCstIcms10ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms20ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms30ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms40_41_50ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms51ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms60ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms70ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms90ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms101ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms102ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms201ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms500ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms900ImportacaoXML(Df df, DfItem dfItem) {}

    /**
     * A missing rule or a missing value counts as zero reduction, so the effective base then
     * equals the item total.
     */
    private double calculaPercReducaoBCEfetiva(TributacaoConsultaDTO percReducaoBaseCalculoEfetivo) {
        return nonNull(percReducaoBaseCalculoEfetivo) && nonNull(percReducaoBaseCalculoEfetivo.getAtributoValor()) ? percReducaoBaseCalculoEfetivo.getAtributoValor() : 0;
    }

    /**
     * Multiplies in BigDecimal and rounds to cents half-even. Dividing by 100 always terminates,
     * so divide without a scale cannot fail. For example, 180.0 and 12.0 give 21.60.
     */
    private double calculaValorEfetivo(Double valor, Double aliquota) {
        return new BigDecimal(valor).multiply(new BigDecimal(aliquota).divide(new BigDecimal("100"))).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     * Passes when both rules are present or both are absent. A modality without a rate, or a rate
     * without a modality, throws a validation error.
     */
    private void verificaGrupoOpcional900(TributacaoConsultaDTO modalidadeBaseCalculo, TributacaoConsultaDTO regra, String mensagem) {
        if (!Objects.nonNull(modalidadeBaseCalculo) && !Objects.nonNull(regra)) {
            return;
        }

        if (Objects.nonNull(modalidadeBaseCalculo) && Objects.nonNull(regra)) {
            return;
        }

        throw new ValidacaoException(mensagem);
    }

    /**
     * Maps the pair of payer and carrier responsibility to a modality. Emitter/emitter gives CIF,
     * recipient/recipient FOB, and third/third a third-party contract. A no-freight payer with an
     * emitter or recipient carrier gives POR_CONTA_REMETENTE or POR_CONTA_DESTINATARIO. Every
     * listed mixed pair gives no transport. A pair matching none leaves the modality unset.
     */
    private void preencheModalidadeFrete(TipoFrete tipoFrete, DfNfeInfoTransporte dfNfeInfoTransporte) {
        if (Objects.isNull(tipoFrete)) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.SEM_OCORRENCIA_TRANSPORTE.getValue());
            return;
        }

        if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.EMITENTE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.EMITENTE.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.CIF.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.DESTINATARIO.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.DESTINATARIO.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.FOB.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.TERCEIROS.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.TERCEIROS.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.CONTRATACAO_DO_FRETE_TERCEIROS.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.SEM_FRETE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.EMITENTE.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.POR_CONTA_REMETENTE.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.SEM_FRETE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.DESTINATARIO.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.POR_CONTA_DESTINATARIO.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.SEM_FRETE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.SEM_FRETE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.SEM_FRETE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.TERCEIROS.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.DESTINATARIO.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.SEM_FRETE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.EMITENTE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.SEM_FRETE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.TERCEIROS.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.DESTINATARIO.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.TERCEIROS.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.EMITENTE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.TERCEIROS.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.SEM_FRETE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.DESTINATARIO.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.TERCEIROS.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.EMITENTE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.TERCEIROS.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.EMITENTE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.DESTINATARIO.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.DESTINATARIO.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.EMITENTE.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.SEM_OCORRENCIA_TRANSPORTE.getValue());
        }
    }

    private void configuraImpostos(Df df, DfItem dfItem, TributacaoConsultaDTO regraIpi, TributacaoConsultaDTO regraPis, TributacaoConsultaDTO regraCofins) {
        // No TributosProduto is passed. The IPI, PIS and COFINS groups are rebuilt from scratch on
        // each call, replacing any earlier group.
        configuraIPI(df, dfItem, null, regraIpi);
        configuraPIS(df, dfItem, null, regraPis);
        configuraCofins(df, dfItem, null, regraCofins);
    }

    /**
     * Checks the IPI CST direction, attaches the legal framework from the rule, and sets the rate
     * only when the CST is taxable and the row is a rate row. getTributosProduto later reads this
     * rate for taxable CSTs.
     */
    private void configuraIPI(Df df, DfItem dfItem, TributosProduto tributosProduto, TributacaoConsultaDTO regraIpi) {
        validaTipoOperacaoCstIPI(df, dfItem);

        DfItemTributoIPI dfItemTributoIPI = new DfItemTributoIPI();
        EnquadramentoLegalIpi enquadramentoLegalIpi = new EnquadramentoLegalIpi();
        enquadramentoLegalIpi.setId(regraIpi.getIdEnqIPI());
        enquadramentoLegalIpi.setCodigo(regraIpi.getCodigoEnqIPI());
        dfItemTributoIPI.setEnquadramentoLegalIPI(enquadramentoLegalIpi);

        if (DfItemTributoIPIValidacao.ehCstIPITributavel(regraIpi.getCodigoCstipi()) && regraIpi.getAtributoTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue())) {
            dfItemTributoIPI.setAliquota(regraIpi.getAtributoValor());
        }

        dfItemTributoIPI.setDfItem(dfItem);
        dfItem.setDfItemTributoIPI(dfItemTributoIPI);
    }

    /**
     * IPI CSTs below the Cst50 code are accepted only on entries, and the others only on exits. A
     * mismatch names the CST description and the product.
     */
    private void validaTipoOperacaoCstIPI(Df df, DfItem dfItem) {
        Integer cstIpi = Integer.valueOf(dfItem.getCstIpi().getCodigo());
        if ((df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && cstIpi < Integer.valueOf(CstIpi.Cst50.getCodigo()))
                || (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && cstIpi >= Integer.valueOf(CstIpi.Cst50.getCodigo()))) {
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/IPI (%s) do produto %s", CstIpi.valueOfCodigo(dfItem.getCstIpi().getCodigo()).getDescricao(), dfItem.getProduto().getNome()));
        }
    }

    /**
     * The rate is set only for the taxed-by-rate and other-operations groups. Other CSTs leave the
     * PIS group without a rate and without amounts.
     */
    private void configuraPIS(Df df, DfItem dfItem, TributosProduto tributosProduto, TributacaoConsultaDTO regraPis) {
        validaTipoOperacaoCstPisCofins(df, dfItem);

        DfItemTributoPIS dfItemTributoPIS = new DfItemTributoPIS();
        if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoPIS.setAliquota(regraPis.getAtributoValor());
        }
        dfItem.setDfItemTributoPIS(dfItemTributoPIS);
        dfItemTributoPIS.setDfItem(dfItem);
    }

    /**
     * Same rule as PIS: a rate only for the taxed-by-rate and other-operations groups. The group
     * is attached in every case.
     */
    private void configuraCofins(Df df, DfItem dfItem, TributosProduto tributosProduto, TributacaoConsultaDTO regraCofins) {
        validaTipoOperacaoCstPisCofins(df, dfItem);

        DfItemTributoCOFINS dfItemTributoCOFINS = new DfItemTributoCOFINS();

        if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoCOFINS.setAliquota(regraCofins.getAtributoValor());
        }
        dfItem.setDfItemTributoCOFINS(dfItemTributoCOFINS);
        dfItemTributoCOFINS.setDfItem(dfItem);
    }

    /**
     * The reverse of the IPI rule: PIS and COFINS CSTs at or above the Cst50 code are accepted
     * only on entries, and the ones below only on exits. The message pads a one-digit code with a
     * leading zero for the description lookup, so 1 becomes 01.
     */
    private void validaTipoOperacaoCstPisCofins(Df df, DfItem dfItem) {
        Integer cstPis = Integer.valueOf(dfItem.getCstPis().getCodigo());
        if ((df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && cstPis >= Integer.valueOf(CstPisCofins.Cst50.getCodigo()))
                || (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && cstPis < Integer.valueOf(CstPisCofins.Cst50.getCodigo()))) {
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s", CstPisCofins.valueOfCodigo(cstPis.toString().length() > 1 ? cstPis.toString() : "0".concat(cstPis.toString())).getDescricao(), dfItem.getProduto().getNome()));
        }
        Integer cstCofins = Integer.valueOf(dfItem.getCstCofins().getCodigo());
        if ((df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && cstCofins >= Integer.valueOf(CstPisCofins.Cst50.getCodigo()))
                || (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && cstCofins < Integer.valueOf(CstPisCofins.Cst50.getCodigo()))) {
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s", CstPisCofins.valueOfCodigo(cstCofins.toString().length() > 1 ? cstCofins.toString() : "0".concat(cstCofins.toString())).getDescricao(), dfItem.getProduto().getNome()));
        }
    }

    /**
     * Packs the item into calculator input. The quantity is fixed at 1 with the line total as
     * product value, so the library works on the whole line. Freight and discount go in at two
     * decimals, then the CST or CSOSN, the ICMS and ST percentages from the groups, the IPI, PIS
     * and COFINS rates where their CSTs call for them, the DIFAL rates when given, and the 12.741
     * percentages.
     */
    private TributosProduto getTributosProduto(DfItem dfItem, TributacaoConsultaDTO percentualDifalInterno, TributacaoConsultaDTO percentualDifalInterestadual) {
        TributosProduto tributosProduto = new TributosProduto();
        tributosProduto.setQuantidadeProduto(BigDecimal.ONE);
        // HALF_UP here, unlike the HALF_EVEN used elsewhere: 0.125 becomes 0.13.
        tributosProduto.setValorProduto(BigDecimal.valueOf(dfItem.getValorTotal()).setScale(2, RoundingMode.HALF_UP));
        if (Objects.nonNull(dfItem.getValorFrete())) {
            tributosProduto.setFrete(BigDecimal.valueOf(dfItem.getValorFrete()).setScale(2, RoundingMode.HALF_UP));
        }
        if (Objects.nonNull(dfItem.getValorDesconto())) {
            tributosProduto.setDesconto(BigDecimal.valueOf(dfItem.getValorDesconto()).setScale(2, RoundingMode.HALF_UP));
        }

        if (Objects.nonNull(dfItem.getCstIcms()) && Objects.nonNull(CstIcmsEnum.fromCodigo(dfItem.getCstIcms().getCodigo()))) {
            tributosProduto.setCst(Cst.valueOfCodigo(dfItem.getCstIcms().getCodigo()));
        } else {
            tributosProduto.setCsosn(Csosn.valueOfCodigo(dfItem.getCstIcms().getCodigo()));
        }

        if (Objects.nonNull(dfItem.getDfItemTributoICMS())) {
            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getAliquota())) {
                tributosProduto.setPercentualIcms(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getAliquota()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getPercReducaoBC())) {
                tributosProduto.setPercentualReducao(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPercReducaoBC()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getPerccreditoSN())) {
                tributosProduto.setPercentualCredito(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPerccreditoSN()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getPercDiferimento())) {
                tributosProduto.setPercentualDiferimento(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPercDiferimento()));
            }

            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getPercFCP())) {
                tributosProduto.setPercentualFcp(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPercFCP()));
            }
        }

        if (Objects.nonNull(dfItem.getDfItemTributoICMSST())) {
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getAliquota())) {
                tributosProduto.setPercentualIcmsSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getAliquota()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercMargemValorAdicional())) {
                tributosProduto.setPercentualMva(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercMargemValorAdicional()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercReducaoBC())) {
                tributosProduto.setPercentualReducaoSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercReducaoBC()));
            }
            // A retained FCP, which the CST 60 and CSOSN 500 fillers set, feeds both the FCP and
            // the FCP-ST inputs.
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercFCPRetido())) {
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercFCPRetido()));

                tributosProduto.setPercentualFcp(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercFCPRetido()));
            }
            // For codes other than CST 70, the ST group's FCP becomes the FCP-ST input and
            // overrides a retained value set just above.
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercFCP()) && !dfItem.getCstIcms().getCodigo().equals(Cst.Cst70.getCodigo())) {
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercFCP()));
            }

            // CST 70 also takes the ICMS group's FCP as the FCP input. setCamposCstIcms70 sets
            // both groups together.
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercFCP()) && dfItem.getCstIcms().getCodigo().equals(Cst.Cst70.getCodigo())) {
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercFCP()));

                tributosProduto.setPercentualFcp(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPercFCP()));
            }
        }

        if (Objects.nonNull(dfItem.getCstIpi())) {
            tributosProduto.setCstIpi(CstIpi.valueOfCodigo((dfItem.getCstIpi().getCodigo())));
        }

        // Reads the IPI group's rate, so configuraIPI must have set it for a taxable CST.
        if (DfItemTributoIPIValidacao.ehCstIPITributavel(dfItem.getCstIpi().getCodigo())) {
            tributosProduto.setPercentualIpi(BigDecimal.valueOf(dfItem.getDfItemTributoIPI().getAliquota()));
        }

        if (Objects.nonNull(dfItem.getCstPis())) {
            tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo((dfItem.getCstPis().getCodigo())));
        }

        if (PISCOFINSEnum.validaCodigo(dfItem.getCstPis().getCodigo(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(dfItem.getCstPis().getCodigo(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributosProduto.setPercentualPis(BigDecimal.valueOf(dfItem.getDfItemTributoPIS().getAliquota()));
        }

        if (Objects.nonNull(dfItem.getCstCofins())) {
            // The COFINS CST is written after the PIS one into the same cstPisCofins input, so the
            // COFINS code is the one the calculator keeps.
            tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo((dfItem.getCstCofins().getCodigo())));
        }
        if (PISCOFINSEnum.validaCodigo(dfItem.getCstCofins().getCodigo(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(dfItem.getCstCofins().getCodigo(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributosProduto.setPercentualCofins(BigDecimal.valueOf(dfItem.getDfItemTributoCOFINS().getAliquota()));
        }

        if (Objects.nonNull(percentualDifalInterno)) {
            tributosProduto.setPercentualDifalInterna(BigDecimal.valueOf(percentualDifalInterno.getAtributoValor()));
        }

        if (Objects.nonNull(percentualDifalInterestadual)) {
            tributosProduto.setPercentualDifalInterestadual(BigDecimal.valueOf(percentualDifalInterestadual.getAtributoValor()));
        }

        if (Objects.nonNull(dfItem.getDfItensLei2741())) {
            tributosProduto.setPercentualFederal(dfItem.getDfItensLei2741().getPercentualNacionalPercentual());
            tributosProduto.setPercentualFederalImportados(dfItem.getDfItensLei2741().getPercentualImportadorFederal());
            tributosProduto.setPercentualEstadual(dfItem.getDfItensLei2741().getPercentualEstadual());
            tributosProduto.setPercentualMunicipal(dfItem.getDfItensLei2741().getPercentualMunicipal());
        }

        return tributosProduto;
    }

    /**
     * Starts from interstate. Two recognised and equal UFs give internal, two recognised and
     * different UFs stay interstate, and an unrecognised or null UF on either side gives exterior.
     * For example, SP to SP is internal, SP to RJ interstate, and SP to a blank UF exterior.
     */
    private TipoOperacao getTipoOperacao(final Df df) {
        TipoOperacao tipo = TipoOperacao.OperacaoInterestadual;
        final String ufEmitente = df.getDfEmitente().getUfSigla();
        final String ufDestinatario = df.getDfDestinatario().getUfSigla();
        if (!Objects.isNull(UFEnum.fromSigla(ufEmitente)) && !Objects.isNull(UFEnum.fromSigla(ufDestinatario))) {
            if (ufEmitente.equals(ufDestinatario)) {
                tipo = TipoOperacao.OperacaoInterna;
            }
        }
        else {
            tipo = TipoOperacao.OperacaoExterior;
        }
        return tipo;
    }
    
    /**
     * Fails on an empty list, or when any row has neither a parameter id nor a sequence id. A row
     * with one of the two passes.
     */
    private void validaParamSequenciaModeloDf(final List<EstabelecimentoFiscalDTO> estabelecimentoFiscal) {
        if ((Objects.nonNull(estabelecimentoFiscal) && estabelecimentoFiscal.size() == 0) || estabelecimentoFiscal.stream().filter(es -> es.getDfParametroId() == null && es.getDfSequenciaId() == null).count() > 0L) {
            throw new ValidacaoException("A Sequência ou paramêtro, não estão configuradas para o ESTABELECIMENTO selecionado, adicione-os por gentilieza!");
        }
    }
    
    /**
     * A missing document defaults to Juridica. Dots, hyphens and slashes are removed before the
     * length test, so any other separator still counts toward the length. For example,
     * "123.456.789-09" becomes 11 characters and gives Fisica, while exactly 14 remaining
     * characters give Juridica.
     */
    private TipoPessoa getTipoPessoa(String cpfCnpj) {
        TipoPessoa tipo = TipoPessoa.Juridica;
        if (Objects.nonNull(cpfCnpj)) {
            cpfCnpj = cpfCnpj.trim().replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "");
            if (cpfCnpj.length() != 14) {
                tipo = TipoPessoa.Fisica;
            }
        }
        return tipo;
    }
    
    /**
     * Prices a single item with the document's regime, the destination scope and the recipient's
     * person type. A TributacaoException from the library becomes an AplicacaoException carrying a
     * built message.
     */
    private Imposto getImposto(final Df df, final TributosProduto tributosProduto) {
        final TributaNFe tributaNFe = new TributaNFe(tributosProduto);
        Imposto imposto = null;
        try {
            // The person type comes from the recipient's CPF/CNPJ, and the CRT from the document's
            // tax regime code.
            imposto = tributaNFe.tributarNfe(Crt.valueOfCodigo(df.getDfe().getRegimeTributario()), this.getTipoOperacao(df), this.getTipoPessoa(df.getDfDestinatario().getCpfCnpj()));
        }
        catch (TributacaoException e) {
            throw new AplicacaoException(ExceptionUtilitario.montarMensagemErro(e));
        }
        return imposto;
    }
    
    /**
     * Copies library results onto the groups that already exist, without creating any. Most fields
     * become null rather than zero when the library returns nothing or a non-positive amount.
     */
    private void calculaImpostoCstIcms(final DfItem dfItem, final Imposto imposto, final ResultadoCalculoFcpSt resultadoCalculoFcpSt, final ResultadoCalculoDifal resultadoCalculoDifal) {
        if (Objects.nonNull(dfItem.getDfItemTributoICMS())) {
            dfItem.getDfItemTributoICMS().setValorBC((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms())) ? Double.valueOf(imposto.getIcms().getValorBcIcms().doubleValue()) : null);
            // The rate is kept only for a positive base, so a zero base clears it to null.
            dfItem.getDfItemTributoICMS().setAliquota((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcIcms()) && imposto.getIcms().getValorBcIcms().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getPercentualIcms().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValor((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms())) ? Double.valueOf(imposto.getIcms().getValorIcms().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorcreditoSN((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorCredito()) && imposto.getIcms().getValorCredito().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getValorCredito().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorDiferido((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsDeferido()) && imposto.getIcms().getValorIcmsDeferido().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getValorIcmsDeferido().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorOperacao((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsOperacao()) && imposto.getIcms().getValorIcmsOperacao().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getValorIcmsOperacao().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorBCFCP((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorFCP((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp())) ? Double.valueOf(imposto.getIcms().getFcp().doubleValue()) : null);
        }
        if (Objects.nonNull(dfItem.getDfItemTributoICMSST())) {
            dfItem.getDfItemTributoICMSST().setValorBC((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST())) ? Double.valueOf(imposto.getIcms().getValorBaseCalcST().doubleValue()) : null);
            dfItem.getDfItemTributoICMSST().setAliquota((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST())) ? Double.valueOf(imposto.getIcms().getPercentualIcmsST().doubleValue()) : null);
            // The ST value keeps a zero or positive result. Without a result but with an ST base
            // it becomes 0.0, and otherwise null.
            dfItem.getDfItemTributoICMSST().setValor((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsST()) && imposto.getIcms().getValorIcmsST().compareTo(BigDecimal.ZERO) >= 0) ? Double.valueOf(imposto.getIcms().getValorIcmsST().doubleValue()) : ((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST())) ? Double.valueOf(0.0) : null));
            // For CST 30 and 90 and CSOSN 201, 202, 203 and 900, the ST FCP base and value come
            // from the separate FCP-ST result. Every other code takes them from the ICMS result's
            // DIFAL base and FCP in the block below.
            if (dfItem.getCstIcms().getCodigo().equals(Cst.Cst30.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Cst.Cst90.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn201.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn202.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn203.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn900.getCodigo())) {
                dfItem.getDfItemTributoICMSST().setValorBCFCP((Objects.nonNull(resultadoCalculoFcpSt) && Objects.nonNull(resultadoCalculoFcpSt.getBaseCalculo())) ? Double.valueOf(resultadoCalculoFcpSt.getBaseCalculo().doubleValue()) : null);
                dfItem.getDfItemTributoICMSST().setValorFCP((Objects.nonNull(resultadoCalculoFcpSt) && Objects.nonNull(resultadoCalculoFcpSt.getValor())) ? Double.valueOf(resultadoCalculoFcpSt.getValor().doubleValue()) : null);
            }
            if (!dfItem.getCstIcms().getCodigo().equals(Cst.Cst30.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Cst.Cst90.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn201.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn202.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn203.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn900.getCodigo())) {
                dfItem.getDfItemTributoICMSST().setValorBCFCP((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) && imposto.getIcms().getValorBcDifal().compareTo(BigDecimal.ZERO) != 0) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
                dfItem.getDfItemTributoICMSST().setValorFCP((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp()) && imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getFcp().doubleValue()) : null);
            }
            // CST 60 and CSOSN 500 report FCP as retained, using the ICMS result's DIFAL base and
            // FCP when positive.
            if (dfItem.getCstIcms().getCodigo().equals(Cst.Cst60.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn500.getCodigo())) {
                dfItem.getDfItemTributoICMSST().setValorBCFCPRetido((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) && imposto.getIcms().getValorBcDifal().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
                dfItem.getDfItemTributoICMSST().setValorFCPRetido((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp()) && imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getFcp().doubleValue()) : null);
            }
        }
        // Several fields here are set twice, and the later assignment is what remains. The
        // destination base ends as the DIFAL base, the destination value ends as the DIFAL, and
        // the sender value stays 0.0.
        if (Objects.nonNull(dfItem.getDfItemTributoICMSInterestadual())) {
            dfItem.getDfItemTributoICMSInterestadual().setValorBCUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST())) ? Double.valueOf(imposto.getIcms().getValorBaseCalcST().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsST())) ? Double.valueOf(imposto.getIcms().getValorIcmsST().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorUFRemetente(0.0);
            dfItem.getDfItemTributoICMSInterestadual().setValorBCFCPUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorBCUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorFCPUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp())) ? Double.valueOf(imposto.getIcms().getFcp().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorUFDestino((Objects.nonNull(resultadoCalculoDifal) && Objects.nonNull(resultadoCalculoDifal.getValor())) ? Double.valueOf(resultadoCalculoDifal.getValor().doubleValue()) : null);
        }
    }
    
    /**
     * Runs the main calculation, then extra ones by code. FCP-ST is computed for CST 30 and CSOSN
     * 201 to 203 when an FCP-ST percentage exists. DIFAL, FCP and FCP-ST are computed for CST 90
     * and CSOSN 900 under the same condition. The results then go to the ICMS, IPI, PIS, COFINS
     * and 12.741 groups, in that order.
     */
    private void calculaImpostos(final Df df, final TributacaoConsultaDTO regraPis, final TributacaoConsultaDTO regraCofins, final DfItem dfItem, final TributosProduto tributosProduto) {
        final Imposto imposto = this.getImposto(df, tributosProduto);
        CalcTributacao calcTributacao = null;
        ResultadoCalculoFcpSt resultadoCalculoFcpSt = null;
        if (tributosProduto.getPercentualFcpSt() != null && (dfItem.getCstIcms().getCodigo().equals(Cst.Cst30.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn201.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn202.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn203.getCodigo()))) {
            calcTributacao = new CalcTributacao(tributosProduto);
            resultadoCalculoFcpSt = calcTributacao.calcularFcpSt();
        }
        ResultadoCalculoDifal resultadoCalculoDifal = null;
        ResultadoCalculoFcp resultadoCalculoFcp = null;
        if (tributosProduto.getPercentualFcpSt() != null && (dfItem.getCstIcms().getCodigo().equals(Cst.Cst90.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn900.getCodigo()))) {
            calcTributacao = new CalcTributacao(tributosProduto);
            resultadoCalculoDifal = calcTributacao.calculaDifalFcp();
            resultadoCalculoFcp = calcTributacao.calcularFcp();
            resultadoCalculoFcpSt = calcTributacao.calcularFcpSt();
        }
        // An item with the interstate group takes the DIFAL owed to the destination UF.
        if (Objects.nonNull(dfItem.getDfItemTributoICMSInterestadual())) {
            // Replaces any DIFAL result computed above for CST 90 or CSOSN 900 with a fresh one
            // from the same input.
            resultadoCalculoDifal = new CalcTributacao(tributosProduto).calculaDifalFcp();
        }
        this.calculaImpostoCstIcms(dfItem, imposto, resultadoCalculoFcpSt, resultadoCalculoDifal);
        this.calculaImpostoIPI(dfItem.getDfItemTributoIPI(), imposto);
        this.calculaImpostoPIS(regraPis, dfItem.getDfItemTributoPIS(), imposto);
        this.calculaImpostoCofins(regraCofins, dfItem.getDfItemTributoCOFINS(), imposto);
        this.configuraValorIbpt(dfItem, imposto);
    }
    
    /**
     * Copies the library's federal, imported-federal, state and municipal amounts onto the item's
     * 12.741 group, when the item has one.
     */
    private void configuraValorIbpt(final DfItem dfItem, final Imposto imposto) {
        if (Objects.nonNull(dfItem.getDfItensLei2741())) {
            dfItem.getDfItensLei2741().setValorNacionalFederal(Objects.nonNull(imposto.getTributacaoFederal()) ? imposto.getTributacaoFederal() : null);
            dfItem.getDfItensLei2741().setValorImportadorFederal(Objects.nonNull(imposto.getTributacaoFederalImp()) ? imposto.getTributacaoFederalImp() : null);
            dfItem.getDfItensLei2741().setValorEstadual(Objects.nonNull(imposto.getTributacaoEstadual()) ? imposto.getTributacaoEstadual() : null);
            dfItem.getDfItensLei2741().setValorMunicipal(Objects.nonNull(imposto.getTributacaoMunicipal()) ? imposto.getTributacaoMunicipal() : null);
        }
    }
    
    private void calculaImpostoIPI(final DfItemTributoIPI dfItemTributoIPI, final Imposto imposto) {
        // The base is kept only when the IPI value is positive, and is 0.0 otherwise. The value
        // falls back to 0.0 when absent.
        dfItemTributoIPI.setValorBC((Objects.nonNull(imposto.getIpi()) && Objects.nonNull(imposto.getIpi().getValorBcIpi()) && imposto.getIpi().getValorIpi().compareTo(BigDecimal.ZERO) > 0) ? imposto.getIpi().getValorBcIpi().doubleValue() : 0.0);
        dfItemTributoIPI.setValor((Objects.nonNull(imposto.getIpi()) && Objects.nonNull(imposto.getIpi().getValorIpi())) ? imposto.getIpi().getValorIpi().doubleValue() : 0.0);
    }
    
    /**
     * Only taxed-by-rate and other-operations CSTs receive amounts. For other CSTs the group keeps
     * no base or value, matching configuraPIS leaving it without a rate.
     */
    private void calculaImpostoPIS(final TributacaoConsultaDTO regraPis, final DfItemTributoPIS dfItemTributoPIS, final Imposto imposto) {
        if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo()) || PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoPIS.setValorBaseCalculo((Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getBaseCalculo())) ? imposto.getPis().getBaseCalculo().doubleValue() : 0.0);
            dfItemTributoPIS.setValor((Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getValor())) ? imposto.getPis().getValor().doubleValue() : 0.0);
        }
    }
    
    /**
     * Same gate as PIS. When the library returns a COFINS result, its base and value are read
     * directly. Without a result both become 0.0.
     */
    private void calculaImpostoCofins(final TributacaoConsultaDTO regraCofins, final DfItemTributoCOFINS dfItemTributoCOFINS, final Imposto imposto) {
        if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo()) || PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoCOFINS.setValorBaseCalculo((Objects.nonNull(imposto.getCofins()) ? imposto.getCofins().getBaseCalculo().doubleValue() : 0.0));
            dfItemTributoCOFINS.setValor((Objects.nonNull(imposto.getCofins()) ? imposto.getCofins().getValor().doubleValue() : 0.0));
        }
    }
    
    /**
     * Takes the UF of the person's first fiscal address, loads that UF's FCP table and returns its
     * first rate. No address, no UF, a null table or an empty rate list give an empty
     * FecopAliquota instead of null.
     */
    private FecopAliquota getAliquotaFecop(final Long pessoaId) {
        final List<PessoaEndereco> enderecos = this.pessoaServico.listarEnderecoFiscalPorId(pessoaId);
        Fecop fecop = new Fecop();
        if (Objects.nonNull(enderecos) && !enderecos.isEmpty()) {
            fecop = (Objects.nonNull(enderecos.get(0).getUf()) ? this.fecopServico.buscarAliquotaFecop(enderecos.get(0).getUf()) : new Fecop());
        }
        return (Objects.nonNull(fecop) && Objects.nonNull(fecop.getFecopAliquotas()) && !fecop.getFecopAliquotas().isEmpty()) ? fecop.getFecopAliquotas().get(0) : new FecopAliquota();
    }

	/**
	 * Com a referência ao documento fiscal de origem da devolução, cria o
	 * objeto de DFReferenciado e as referências para relacionamento.
	 * 
	 * @param dfe
	 *            documento eletrônico que recebe a referência
	 * @param documentoFiscal
	 *            nota de devolução com o documento de origem
	 */
	public void preencheDfReferenciado(Dfe dfe, IDocumentoFiscal documentoFiscal) {
		List<DfReferenciado> dfReferenciados = new ArrayList<DfReferenciado>();
		DfReferenciado dfReferenciado = new DfReferenciado();
		ModeloDFR modeloDfReferenciado = new ModeloDFR();
		DfReferenciadoNfe dfReferenciadoNfe = new DfReferenciadoNfe();
		DfR dfreduzido = new DfR();

		NFEntradaDevolucao nfEntradaDevolucao = null;
		nfEntradaDevolucao = (NFEntradaDevolucao) documentoFiscal;

		// Finds the entry Df generated from the same origin document as the return, by origin id
		// and type.
		Df dfentrada = dfServico.listaDfEntradaIdTipoOrigem(nfEntradaDevolucao.getDocumentoOrigemId(),
				nfEntradaDevolucao.getDocumentoOrigemTipo());

		// The original must exist and carry a non-empty key. Otherwise the return cannot be
		// closed, and the message names the original's code when one was found.
		if (Objects.isNull(dfentrada) || Objects.isNull(dfentrada.getDfe().getChave())
				|| dfentrada.getDfe().getChave().isEmpty()) {
			throw new AplicacaoException(
					String.format(
							"Desculpe, não é permitir fechar uma nota de devolução, quando o documento referenciando não está emitido: %s.",
							Objects.isNull(dfentrada) ? "Sem Nota de Entrada" : dfentrada.getDocumentoOrigemCodigo()));
		}

		// The model reference is copied field by field into a reduced object instead of sharing
		// the original's entity.
		modeloDfReferenciado.setId(dfentrada.getModeloDocumentoFiscal().getId());
		modeloDfReferenciado.setNome(dfentrada.getModeloDocumentoFiscal().getNome());
		modeloDfReferenciado.setCodigo(dfentrada.getModeloDocumentoFiscal().getCodigo());

		dfReferenciadoNfe.setChave(dfentrada.getDfe().getChave());

		dfreduzido.setId(dfentrada.getId());
		dfreduzido.setNumero(dfentrada.getNumero());
		dfreduzido.setSerie(dfentrada.getSerie());
		// tipoOperacao becomes TRUE whenever the original has any operation type, whatever its
		// value, and FALSE only when that type is null.
		dfreduzido.setTipoOperacao(Objects.nonNull(dfentrada.getTipoOperacao()) ? Boolean.TRUE : Boolean.FALSE);

		// Referência quem tem a NF Devolução
		dfReferenciado.setDfReferenciado(dfreduzido);
		dfReferenciadoNfe.setDfReferenciado(dfReferenciado);

		dfReferenciado.setDfReferenciadoNfe(dfReferenciadoNfe);
		dfReferenciado.setModeloDfReferenciado(modeloDfReferenciado);

		// Referência quem tenho dentro da NF
		dfReferenciado.setDfe(dfe);
		dfReferenciados.add(dfReferenciado);
		// Replaces the Dfe's reference list with a new list holding this single reference.
		dfe.setDfReferenciados(dfReferenciados);
	}

	/**
	 * Me métodos é removido os caracteres ( "/", ".") que é salvo só os
	 * números.
	 */
	public String cnaeApenasNumero(String codigoCnae) {
		// Only slashes and dots are removed. Other separators such as hyphens stay, so 4751-2/01
		// becomes 4751-201.
		return codigoCnae.replace("/", "").replace(".", "");
	}

	public Df buscarPorId(Long id) {
		// Delegates to DFServico. Loading is not wrapped in any check of its own.
		return dfServico.buscarPorId(id);
	}

	public ModeloComUuidDTO buscarDfPelaChave(String chave, Long estabelecimentoId) {
		// Looks up a document by access key within one establishment and returns DFServico's
		// result unchanged.
		return dfServico.documentoFiscalPorChave(chave, estabelecimentoId);
	}
}
