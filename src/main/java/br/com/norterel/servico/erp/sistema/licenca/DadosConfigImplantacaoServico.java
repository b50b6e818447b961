/*
 * Seeds one installation with a fixed set of default records so that finance, tax, registry, cost,
 * commission, messaging and sales features have data from the start. The public entry point runs
 * the private steps in a fixed order inside one transaction. Some steps feed later ones: the
 * payment plan goes to the payment form, the tax group to the tax setup, the result dimension to
 * its distribution rule and the queue server to its queues. One implantation person and one
 * establishment are loaded up front and shared. Each step builds an entity graph in memory,
 * children pointing back to their parent, and passes the root to the matching service's inserir.
 */
package br.com.norterel.servico.erp.sistema.licenca;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.Catalogo;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;
import br.com.norterel.modelo.erp.adm.Custo;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegra;
import br.com.norterel.modelo.erp.adm.CustoGrupo;
import br.com.norterel.modelo.erp.adm.Deposito;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.TabelaPreco;
import br.com.norterel.modelo.erp.adm.TipoDocumento;
import br.com.norterel.modelo.erp.adm.TipoDocumentoCampo;
import br.com.norterel.modelo.erp.adm.TipoEmail;
import br.com.norterel.modelo.erp.adm.TipoEndereco;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.TipoTelefone;
import br.com.norterel.modelo.erp.adm.Turno;
import br.com.norterel.modelo.erp.adm.UnidadeMedida;
import br.com.norterel.modelo.erp.adm.dto.PessoaDTO;
import br.com.norterel.modelo.erp.adm.enumerador.ApropriacaoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ClassificacaoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.CustoAvaliacaoRegraTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.CustoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelPagamentoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelTransporteEnum;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDespesaAdicionalEnum;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDistribuicaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.compra.Comprador;
import br.com.norterel.modelo.erp.financeiro.BandeiraCartao;
import br.com.norterel.modelo.erp.financeiro.CentroResultado;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoGrupo;
import br.com.norterel.modelo.erp.financeiro.Conta;
import br.com.norterel.modelo.erp.financeiro.ContaGerencial;
import br.com.norterel.modelo.erp.financeiro.FormaPagamento;
import br.com.norterel.modelo.erp.financeiro.FormaPagamentoPlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.OperadoraCartao;
import br.com.norterel.modelo.erp.financeiro.PlanoContaGerencial;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamentoParcela;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegraResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoPagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.CalculoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ResultadoDimensaoR;
import br.com.norterel.modelo.erp.fiscal.EquipamentoCFe;
import br.com.norterel.modelo.erp.fiscal.EquipamentoPOS;
import br.com.norterel.modelo.erp.fiscal.OperacaoConfigFiscal;
import br.com.norterel.modelo.erp.fiscal.OperacaoTributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.TributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.Tributo;
import br.com.norterel.modelo.erp.fiscal.TributoAtributo;
import br.com.norterel.modelo.erp.fiscal.TributoAtributoValor;
import br.com.norterel.modelo.erp.fiscal.TributoCombinacao;
import br.com.norterel.modelo.erp.fiscal.TributoCombinacaoCst;
import br.com.norterel.modelo.erp.fiscal.TributoConfiguracao;
import br.com.norterel.modelo.erp.fiscal.TributoConfiguracaoValor;
import br.com.norterel.modelo.erp.fiscal.TributoConfiguracao_TributoCombinacao;
import br.com.norterel.modelo.erp.fiscal.TributoTributoAtributo;
import br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.AmbienteEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.BandeiraOperadoraEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.InterfaceRedeTipoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.RedeLanEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.RegEspTribISSQNEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoAtributoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoConfiguracaoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoTributoAtributoR;
import br.com.norterel.modelo.erp.integracao.FilaMQ;
import br.com.norterel.modelo.erp.integracao.ServidorMQ;
import br.com.norterel.modelo.erp.pos.Ambiente;
import br.com.norterel.modelo.erp.sistema.reduzido.ServidorMQR;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.Cstipi;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;
import br.com.norterel.modelo.erp.uniao.Moeda;
import br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstPisDTO;
import br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstipiDTO;
import br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO;
import br.com.norterel.modelo.erp.venda.ComissaoDistribuicaoEstrutura;
import br.com.norterel.modelo.erp.venda.ComissaoRegra;
import br.com.norterel.modelo.erp.venda.Modalidade;
import br.com.norterel.modelo.erp.venda.Vendedor;
import br.com.norterel.modelo.erp.venda.enumerador.BaseCalculoComissaoTipoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.LiberacaoComissaoTipoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.ProcessamentoComissaoTipoEnum;
import br.com.norterel.servico.erp.adm.CatalogoServico;
import br.com.norterel.servico.erp.adm.CertificadoDigitalServico;
import br.com.norterel.servico.erp.adm.CustoAvaliacaoRegraServico;
import br.com.norterel.servico.erp.adm.CustoGrupoServico;
import br.com.norterel.servico.erp.adm.CustoServico;
import br.com.norterel.servico.erp.adm.DepositoServico;
import br.com.norterel.servico.erp.adm.DespesaAdicionalServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.TabelaPrecoServico;
import br.com.norterel.servico.erp.adm.TipoDocumentoServico;
import br.com.norterel.servico.erp.adm.TipoEmailServico;
import br.com.norterel.servico.erp.adm.TipoEnderecoServico;
import br.com.norterel.servico.erp.adm.TipoFreteServico;
import br.com.norterel.servico.erp.adm.TipoTelefoneServico;
import br.com.norterel.servico.erp.adm.TurnoServico;
import br.com.norterel.servico.erp.adm.UnidadeMedidaServico;
import br.com.norterel.servico.erp.compra.CompradorServico;
import br.com.norterel.servico.erp.financeiro.BandeiraCartaoServico;
import br.com.norterel.servico.erp.financeiro.CentroResultadoGrupoServico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.FormaPagamentoServico;
import br.com.norterel.servico.erp.financeiro.OperadoraCartaoServico;
import br.com.norterel.servico.erp.financeiro.PlanoContaGerencialServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;
import br.com.norterel.servico.erp.fiscal.EquipamentoCFeServico;
import br.com.norterel.servico.erp.fiscal.EquipamentoPOSServico;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;
import br.com.norterel.servico.erp.fiscal.TributacaoGrupoServico;
import br.com.norterel.servico.erp.fiscal.TributoAtributoServico;
import br.com.norterel.servico.erp.fiscal.TributoCombinacaoServico;
import br.com.norterel.servico.erp.fiscal.TributoConfiguracaoServico;
import br.com.norterel.servico.erp.fiscal.TributoServico;
import br.com.norterel.servico.erp.pos.AmbienteServico;
import br.com.norterel.servico.erp.sistema.FilaMQServico;
import br.com.norterel.servico.erp.sistema.ServidorMQServico;
import br.com.norterel.servico.erp.uniao.CstCofinsServico;
import br.com.norterel.servico.erp.uniao.CstPisServico;
import br.com.norterel.servico.erp.uniao.CsticmsServico;
import br.com.norterel.servico.erp.uniao.CstipiServico;
import br.com.norterel.servico.erp.uniao.EnquadramentoLegalIpiServico;
import br.com.norterel.servico.erp.uniao.ModeloDFServico;
import br.com.norterel.servico.erp.uniao.MoedaServico;
import br.com.norterel.servico.erp.venda.ComissaoDistribuicaoEstruturaServico;
import br.com.norterel.servico.erp.venda.ComissaoRegraServico;
import br.com.norterel.servico.erp.venda.ModalidadeServico;
import br.com.norterel.servico.erp.venda.VendedorServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service that fills an installation with its default data: finance, tax, registry, cost,
 * commission and messaging records. Each step guards its creation with a buscarPorInstalacao
 * lookup for the installation.
 */
@Service
public class DadosConfigImplantacaoServico {

    /**
     * Supplies listarImplantacao, whose first entry becomes the person linked to the card
     * operator, the buyer and the seller.
     */
    @Autowired
    private PessoaServico pessoaServico;

    /**
     * Resolves the full establishment from the reduced id passed to the entry point; the POS
     * equipment takes its codigo and the environment its id.
     */
    @Autowired
    private EmpresaServico empresaServico;

    @Autowired
    private PlanoContaGerencialServico planoContaGerencialServico;

    /**
     * Used twice: once to create the default payment plan, and again as a fallback lookup when the
     * plan already existed and the creation step returned null.
     */
    @Autowired
    private PlanoPagamentoServico planoPagamentoServico;

    @Autowired
    private FormaPagamentoServico formaPagamentoServico;

    @Autowired
    private BandeiraCartaoServico bandeiraCartaoServico;

    @Autowired
    private OperadoraCartaoServico operadoraCartaoServico;

    @Autowired
    private EquipamentoCFeServico equipamentoCFeServico;

    /**
     * Its group is created before the tax chain because every operation-group link and the
     * certificate step receive it.
     */
    @Autowired
    private TributacaoGrupoServico tributacaoGrupoServico;

    @Autowired
    private CertificadoDigitalServico certificadoDigitalServico;

    @Autowired
    private ModeloDFServico modeloDFServico;

    /**
     * Besides creating the seven tax attributes, its buscarPorInstalacao result gates the whole
     * tax setup: a non-null answer skips every tax, configuration, combination and operation
     * insert.
     */
    @Autowired
    private TributoAtributoServico tributoAtributoServico;

    /**
     * Stores one configuration per tax; its inserir returns the DTO whose id the combinations link
     * to.
     */
    @Autowired
    private TributoConfiguracaoServico tributoConfiguracaoServico;

    /**
     * Persists each tax with its attribute links before the configuration for that tax is built.
     */
    @Autowired
    private TributoServico tributoServico;

    /**
     * Persists the three tax combinations, each with one CST row and one link per configuration.
     */
    @Autowired
    private TributoCombinacaoServico tributoCombinacaoServico;

    /**
     * Persists the entry and exit operations that tie each combination to the tax group.
     */
    @Autowired
    private OperacaoServico operacaoServico;

    @Autowired
    private VendedorServico vendedorServico;

    @Autowired
    private CompradorServico compradorServico;

    @Autowired
    EquipamentoPOSServico equipamentoPOSServico;

    @Autowired
    TipoDocumentoServico tipoDocumentoServico;

    @Autowired
    TipoEnderecoServico tipoEnderecoServico;

    @Autowired
    TipoTelefoneServico tipoTelefoneServico;

    @Autowired
    TipoEmailServico tipoEmailServico;

    @Autowired
    CatalogoServico catalogoServico;

    @Autowired
    TabelaPrecoServico tabelaPrecoServico;

    @Autowired
    UnidadeMedidaServico unidadeMedidaServico;

    @Autowired
    ModalidadeServico modalidadeServico;

    @Autowired
    AmbienteServico ambienteServico;

    @Autowired
    DepositoServico depositoServico;

    @Autowired
    MoedaServico moedaServico;

    @Autowired
    ResultadoDimensaoServico resultadoDimensaoServico;

    @Autowired
    CentroResultadoGrupoServico centroResultadoGrupoServico;

    @Autowired
    ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;

    @Autowired
    CustoServico custoServico;

    @Autowired
    CustoGrupoServico custoGrupoServico;

    @Autowired
    CustoAvaliacaoRegraServico custoAvaliacaoRegraServico;

    @Autowired
    ComissaoRegraServico comissaoRegraServico;

    @Autowired
    ComissaoDistribuicaoEstruturaServico comissaoDistribuicaoEstruturaServico;

    @Autowired
    TipoFreteServico tipoFreteServico;

    @Autowired
    DespesaAdicionalServico despesaAdicionalServico;

    @Autowired
    ContaServico contaServico;

    @Autowired
    TurnoServico turnoServico;

    /**
     * Creates or finds the queue server that every default queue references by id and name.
     */
    @Autowired
    ServidorMQServico servidorMQServico;

    @Autowired
    FilaMQServico filaMQServico;

    /**
     * This and the three CST services below are searched by name; the first match in each list
     * fills the CST row of every combination, so rows with those names must already exist.
     */
    @Autowired
    CstipiServico cstIpiServico;

    @Autowired
    CstCofinsServico cstCofinsServico;

    @Autowired
    CstPisServico cstPisServico;

    @Autowired
    CsticmsServico cstIcmsServico;

    /**
     * Searched by name once per operation-group link to attach the IPI legal framing; an empty
     * result makes Optional.get throw NoSuchElementException.
     */
    @Autowired
    EnquadramentoLegalIpiServico enquadramentoLegalIpiServico;

    /**
     * Runs every default-data step for the given installation in one transaction, so under
     * Spring's default rule an unchecked exception from any step, such as an empty lookup reaching
     * Optional.get, rolls back all inserts made so far when the call goes through the Spring
     * proxy. Each step creates nothing when its own lookup finds a record of that type. The order
     * matters where a step consumes an earlier step's result.
     */
    @Transactional
    public void inserirPadraoDaInstalacao(Integer instalacaoId, EstabelecimentoRR estabelecimentoRed) {
        // Fetched with no installation argument; only its first element is used below.
        List<PessoaDTO> pessoas = pessoaServico.listarImplantacao();
        // The reduced establishment only supplies its id; the full entity is loaded because the
        // POS step reads its codigo and the environment step its id.
        Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoRed.getId());
        // Optional.get throws NoSuchElementException when listarImplantacao returns an empty list,
        // before any insert has happened. This one person is shared by the card operator, buyer
        // and seller steps.
        PessoaDTO pessoa = pessoas.stream().findFirst().get();

        // The management chart stands alone, but the payment plan must come before the payment
        // form, which links to it.
        inserirPlanoContaGerencial(instalacaoId);
        // Holds the inserted plan's DTO, or null when a plan already existed;
        // inserirFormaPagamento handles the null by looking the plan up again.
        PlanoPagamentoDTO planoPagamento = inserirPlanoPagamento(instalacaoId);
        inserirFormaPagamento(instalacaoId, planoPagamento);
        inserirBandeiraCartao(instalacaoId);
        inserirOperadoraCartao(instalacaoId, pessoa);
        inserirEquipamentoCFe(instalacaoId);
        // Returns the found or newly built group; the tax setup and the certificate step both
        // receive this same object.
        TributacaoGrupo tributacaoGrupo = inserirTributacaoGrupo(instalacaoId);
        // Does nothing when a tax attribute already exists for the installation, even if other tax
        // records for it are absent.
        ConfiguraTributosOperacao(instalacaoId, tributacaoGrupo);
        // Runs after the tax setup and creates the certificate only when none is found for the
        // installation.
        inserirCertificadoDigital(instalacaoId, tributacaoGrupo);

        // Registry steps need no earlier result except the establishment, which is used by the POS
        // equipment here and by the environment further down.
        inserirEquipamentoPOS(instalacaoId, estabelecimento);
        inserirTipoDocumento(instalacaoId);
        inserirTipoEndereco(instalacaoId);
        inserirTipoTelefone(instalacaoId);
        inserirTipoEmail(instalacaoId);
        inserirCatalogo(instalacaoId);
        inserirTabelaPreco(instalacaoId);
        inserirUnidadeMedida(instalacaoId);
        inserirModalidade(instalacaoId);
        inserirAmbiente(instalacaoId, estabelecimento);
        inserirDeposito(instalacaoId);

        inserirMoeda(instalacaoId);
        // The dimension, found or new, is kept so the distribution rule two steps later can
        // reference its id and name.
        ResultadoDimensao resultadoDimensao = inserirResultadoDimensao(instalacaoId);
        inserirCentroResultadoGrupo(instalacaoId);
        // Must follow inserirResultadoDimensao, since it reads the id of the object returned
        // there.
        inserirResultadoDistribuicaoRegra(instalacaoId, resultadoDimensao);
        inserirCusto(instalacaoId);
        inserirCustoGrupo(instalacaoId);
        inserirCustoAvaliacaoRegra(instalacaoId);
        inserirComissaoRegra(instalacaoId);
        inserirComissaoDistribuicaoEstrutura(instalacaoId);
        inserirTipoFrete(instalacaoId);
        inserirDespesaAdicional(instalacaoId);
        inserirConta(instalacaoId);
        inserirTurno(instalacaoId);
        // The server is returned from both branches of its step so the queues always have one to
        // reference.
        final ServidorMQ servidorMQ = inserirServidorMQ(instalacaoId);
        inserirFilaMQ(instalacaoId, servidorMQ);

        // Buyer and seller come last and reuse the first implantation person fetched at the start.
        inserirComprador(instalacaoId, pessoa);
        inserirVendedor(instalacaoId, pessoa);
    }

    /**
     * Creates a certificate with a fixed default name when the installation has none; inclusao,
     * inicio and emissao each come from a separate DataHoraUtilitario.dataUTC call.
     */
    private void inserirCertificadoDigital(Integer instalacaoId, TributacaoGrupo tributacaoGrupo){
        CertificadoDigital certificadoDigital = certificadoDigitalServico.buscarPorInstalacao(instalacaoId);
        String nome = "CERTIFICADO DIGITAL PADRÃO";
        if(Objects.isNull(certificadoDigital)){
            certificadoDigital = new CertificadoDigital();
            certificadoDigital.setInclusao(DataHoraUtilitario.dataUTC());
            certificadoDigital.setCodigo(certificadoDigital.codigoUuid());
            certificadoDigital.setInicio(DataHoraUtilitario.dataUTC());
            certificadoDigital.setEmissao(DataHoraUtilitario.dataUTC());
            certificadoDigital.setNome(nome);

            certificadoDigitalServico.inserir(certificadoDigital);
        }
    }

    /**
     * Builds a management chart of accounts holding exactly one analytic account. Only the chart
     * is handed to inserir; the account reaches the service as the single element of the chart's
     * contaGerenciais list.
     */
    private void inserirPlanoContaGerencial(Integer instalacaoId){
        PlanoContaGerencial planoContaGerencial = planoContaGerencialServico.buscarPorInstalacao(instalacaoId);
        String nome = "PLANO DE CONTAS GERENCIAL PADRÃO";
        if(Objects.isNull(planoContaGerencial)){
            planoContaGerencial = new PlanoContaGerencial();
            planoContaGerencial.setInclusao(DataHoraUtilitario.dataUTC());
            planoContaGerencial.setCodigo(planoContaGerencial.codigoUuid());
            planoContaGerencial.setNome(nome);

            // The account points back to the chart and the chart lists the account, so both sides
            // of the link are set before insertion.
            ContaGerencial contaGerencial = new ContaGerencial();
            contaGerencial.setInclusao(DataHoraUtilitario.dataUTC());
            contaGerencial.setCodigo(contaGerencial.codigoUuid());
            contaGerencial.setNome("CONTA GERENCIAL PADRÃO");
            // Level is stored as the string "1", not as a number.
            contaGerencial.setNivel("1");
            contaGerencial.setAnalitico(Boolean.TRUE);
            contaGerencial.setPlanoContaGerencial(planoContaGerencial);
            // Collections.singletonList is immutable, so any attempt to add accounts to this list
            // would throw UnsupportedOperationException.
            planoContaGerencial.setContaGerenciais(Collections.singletonList(contaGerencial));

            planoContaGerencialServico.inserir(planoContaGerencial);
        }
    }

    /**
     * Creates a one-installment payment plan and returns the DTO from inserir. When a plan already
     * exists it returns null rather than the found plan, which is why the payment form step falls
     * back to a lookup.
     */
    private PlanoPagamentoDTO inserirPlanoPagamento(Integer instalacaoId){
        PlanoPagamento planoPagamento = planoPagamentoServico.buscarPorInstalacao(instalacaoId);
        String nome = "PLANO DE PAGAMENTOS PADRÃO";
        if(Objects.isNull(planoPagamento)){
            planoPagamento = new PlanoPagamento();
            planoPagamento.setNome(nome);
            planoPagamento.setInclusao(DataHoraUtilitario.dataUTC());
            planoPagamento.setCodigo(planoPagamento.codigoUuid());
            // Plan-level due settings are fixed literals: zero months and one day,
            // vencimentoDataBase 10 and vencimentoInicioPeriodoMes 20.
            planoPagamento.setVencimentoQuantidadeMes(0);
            planoPagamento.setVencimentoQuantidadeDia(1);
            // totalParcela 1 matches the single parcel built below; changing one without the other
            // leaves the plan's count and its parcel list out of step.
            planoPagamento.setTotalParcela(1);
            planoPagamento.setVencimentoDataBase(10);
            planoPagamento.setVencimentoInicioPeriodoMes(20);

            PlanoPagamentoParcela planoPagamentoParcela = new PlanoPagamentoParcela();
            planoPagamentoParcela.setInclusao(DataHoraUtilitario.dataUTC());
            planoPagamentoParcela.setNumero(1);
            // One parcel numbered 1 at 100.00 percent, so this single parcel takes the whole
            // share. Its own due offset is one month and one day, and calculo gets the constant
            // 10.
            planoPagamentoParcela.setPercentual(100.00);
            planoPagamentoParcela.setVencimentoQuantidadeMes(1);
            planoPagamentoParcela.setVencimentoQuantidadeDia(1);
            planoPagamentoParcela.setCalculo(10);
            // Back-reference to the plan; the plan in turn lists this parcel as its only element.
            planoPagamentoParcela.setPlanoPagamento(planoPagamento);

            planoPagamento.setPlanoPagamentoParcelas(Collections.singletonList(planoPagamentoParcela));

            return planoPagamentoServico.inserir(planoPagamento);
        }
        // Reached when a plan was found; the found plan is not passed back.
        return null;
    }

    /**
     * Creates a cash-species payment form linked to one payment plan. The plan id comes from the
     * DTO when this run inserted the plan; otherwise it comes from a fresh buscarPorInstalacao
     * call, which must then find a plan or getId throws NullPointerException.
     */
    private void inserirFormaPagamento(Integer instalacaoId, PlanoPagamentoDTO planoPagamento){
        FormaPagamento formaPagamento = formaPagamentoServico.buscarPorInstalacao(instalacaoId);
        String nome = "FORMA DE PAGAMENTO PADRÃO";
        if(Objects.isNull(formaPagamento)){
            formaPagamento = new FormaPagamento();
            formaPagamento.setNome(nome);
            formaPagamento.setInclusao(DataHoraUtilitario.dataUTC());
            formaPagamento.setCodigo(formaPagamento.codigoUuid());
            formaPagamento.setEspecie(EspecieEnum.DINHEIRO.getValue());

            FormaPagamentoPlanoPagamento formaPagamentoPlanoPagamento = new FormaPagamentoPlanoPagamento();
            // Example: on a first run inserirPlanoPagamento returned a DTO, so its id is used. If
            // an installation already had a plan but no payment form, the DTO is null and the
            // lookup supplies the id. Only the id is carried, inside a PlanoPagamentoR.
            formaPagamentoPlanoPagamento.setPlanoPagamento(new PlanoPagamentoR(Objects.nonNull(planoPagamento) ? planoPagamento.getId()
                    : planoPagamentoServico.buscarPorInstalacao(instalacaoId).getId()));
            formaPagamentoPlanoPagamento.setFormaPagamento(formaPagamento);

            // The link object points to both the form and the plan, and it is the form's only
            // link.
            formaPagamento.setFormaPagamentoPlanoPagamentos(Collections.singletonList(formaPagamentoPlanoPagamento));

            formaPagamentoServico.inserir(formaPagamento);
        }
    }

    /**
     * Creates one card brand with the VISA value from BandeiraOperadoraEnum when none exists for
     * the installation.
     */
    private void inserirBandeiraCartao(Integer instalacaoId){
        BandeiraCartao bandeiraCartao = bandeiraCartaoServico.buscarPorInstalacao(instalacaoId);
        String nome = "BANDEIRA DO CARTÃO PADRÃO";
        if(Objects.isNull(bandeiraCartao)){
            bandeiraCartao = new BandeiraCartao();
            bandeiraCartao.setNome(nome);
            bandeiraCartao.setInclusao(DataHoraUtilitario.dataUTC());
            bandeiraCartao.setCodigo(bandeiraCartao.codigoUuid());
            bandeiraCartao.setTipo(BandeiraOperadoraEnum.VISA.getValue());
            bandeiraCartaoServico.inserir(bandeiraCartao);
        }
    }

    /**
     * Creates the default card operator tied to the shared implantation person through a PessoaR
     * built from that person's id and name.
     */
    private void inserirOperadoraCartao(Integer instalacaoId, PessoaDTO pessoa){
        OperadoraCartao operadoraCartao = operadoraCartaoServico.buscarPorInstalacao(instalacaoId);
        String nome = "OPERADORA DO CARTÃO PADRÃO";
        if(Objects.isNull(operadoraCartao)){
            operadoraCartao = new OperadoraCartao();
            operadoraCartao.setNome(nome);
            operadoraCartao.setInclusao(DataHoraUtilitario.dataUTC());
            operadoraCartao.setCodigo(operadoraCartao.codigoUuid());
            operadoraCartao.setPessoa(new PessoaR(pessoa.getId(), pessoa.getNome()));

            operadoraCartaoServico.inserir(operadoraCartao);
        }
    }

    /**
     * Creates the default CF-e equipment from fixed literals: cashier number and serial "1",
     * production ambient, Ethernet interface, DHCP network, STDCALL type, no special ISSQN regime,
     * UTF-8 and ISSQN apportionment flags on, and a timeout of 30.
     */
    private void inserirEquipamentoCFe(Integer instalacaoId){
        EquipamentoCFe equipamentoCFe = equipamentoCFeServico.buscarPorInstalacao(instalacaoId);
        String nome = "PADRÃO";
        if(Objects.isNull(equipamentoCFe)){
            equipamentoCFe = new EquipamentoCFe();
            equipamentoCFe.setNome(nome);
            equipamentoCFe.setInclusao(DataHoraUtilitario.dataUTC());
            equipamentoCFe.setCodigo(equipamentoCFe.codigoUuid());
            equipamentoCFe.setInicio(DataHoraUtilitario.dataUTC());
            equipamentoCFe.setNumeroCaixa("1");
            equipamentoCFe.setVersaoSB("0.07");
            equipamentoCFe.setCnpjsh("00.000.000/0000-00");
            equipamentoCFe.setIndiceRateioISSQN(Boolean.TRUE);
            equipamentoCFe.setUtf8(Boolean.TRUE);
            equipamentoCFe.setAmbiente(AmbienteEnum.PRODUCAO.getValue());
            equipamentoCFe.setAssinatura("MFE-CFE");
            equipamentoCFe.setAtivacaoCodigo("12345678");
            equipamentoCFe.setNumeroSerie("1");
            equipamentoCFe.setInterfaceRedeTipo(InterfaceRedeTipoEnum.ETHERNET.getValue());
            equipamentoCFe.setRegEspTribISSQN(RegEspTribISSQNEnum.NENHUM.getValue());
            equipamentoCFe.setTipo(TipoEnum.STDCALL.getValue());
            equipamentoCFe.setRedeLanTipo(RedeLanEnum.DHCP.getValue());
            // The log path is a Windows-style literal with doubled backslashes and a trailing
            // separator.
            equipamentoCFe.setCaminhoLog("C:\\Fornecedor\\PontoVenda\\");
            equipamentoCFe.setTimeout(30);

            equipamentoCFeServico.inserir(equipamentoCFe);
        }
    }

    /**
     * Entry point of the tax chain. It returns at once when a tax attribute exists for the
     * installation. Otherwise it creates the seven attributes into a shared list and passes that
     * list on, and each tax then picks the attributes it needs by type.
     */
    private void ConfiguraTributosOperacao(Integer instalacaoId, TributacaoGrupo tributacaoGrupo) {
        // Only attributes are checked, so an installation that has attributes but no taxes or
        // operations still gets none from this step.
        if(Objects.nonNull(tributoAtributoServico.buscarPorInstalacao(instalacaoId))){ return; }
        // Filled in place by the next call, in the order the attributes are created.
        List<TributoAtributoDTO> tributoAtributos = new ArrayList<>();
        inseriTributoAtributoAhLista(tributoAtributos,instalacaoId);
        // Builds all eight taxes with their configurations, then three combinations and two
        // operations, all from this one attribute list.
        inserirTributoIpi(instalacaoId, tributoAtributos, tributacaoGrupo);
    }

    /**
     * Builds eight taxes, each with one configuration, by filtering the shared attribute list by
     * type. It then groups the configurations into three combinations and the combinations into
     * two operations. Only the first call of each kind passes Boolean.TRUE for jaInserido, letting
     * it look up an existing record; the calls passing null always create.
     */
    private void inserirTributoIpi(Integer instalacaoId, List<TributoAtributoDTO> tributoAtributos, final TributacaoGrupo tributacaoGrupo){
        // IPI, PIS and COFINS each keep just the ALIQUOTA_PERC attribute, so each gets one
        // attribute link and, in its configuration, one value of 8.00.
        TributoConfiguracaoDTO tributoConfiguracaoIpi = inserirTributoEhConfiguracao(instalacaoId,Boolean.TRUE,"IPI",
                tributoAtributos.stream()
                .filter(t -> t.getTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue()))
                .collect(Collectors.toList()), TipoTributoEnum.IPI.getValue());
        TributoConfiguracaoDTO tributoConfiguracaoPis = inserirTributoEhConfiguracao(instalacaoId,null,"PIS",
                tributoAtributos.stream()
                .filter(t -> t.getTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue()))
                .collect(Collectors.toList()), TipoTributoEnum.PIS.getValue());
        TributoConfiguracaoDTO tributoConfiguracaoCofins = inserirTributoEhConfiguracao(instalacaoId,null,"COFINS",
                tributoAtributos.stream()
                .filter(t -> t.getTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue()))
                .collect(Collectors.toList()), TipoTributoEnum.COFINS.getValue());
        // ICMS102 gets an empty list: its tax has no attribute links, the tax's list is left
        // unset, and its configuration has no values.
        TributoConfiguracaoDTO tributoConfiguracaoIcms102 = inserirTributoEhConfiguracao(instalacaoId,null,"ICMS102",
                new ArrayList<>(), TipoTributoEnum.ICMS.getValue());
        // ICMS500 keeps two types, ALIQUOTA_PERC and PERC_REDUCAO_BASE_CALCULO, which gives two
        // links and two values.
        TributoConfiguracaoDTO tributoConfiguracaoIcms500 = inserirTributoEhConfiguracao(instalacaoId,null,"ICMS500",
                tributoAtributos.stream()
                .filter(t -> t.getTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue()) ||
                        t.getTipo().equals(TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO.getValue()))
                .collect(Collectors.toList()), TipoTributoEnum.ICMS.getValue());
        // ICMSST500 is typed ICMS_ST and keeps three types: ALIQUOTA_PERC, BASE_DE_CALCULO and
        // VALOR.
        TributoConfiguracaoDTO tributoConfiguracaoIcmsSt500 = inserirTributoEhConfiguracao(instalacaoId,null,"ICMSST500",
                tributoAtributos.stream()
                .filter(t -> t.getTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue()) ||
                        t.getTipo().equals(TributoAtributoEnum.BASE_DE_CALCULO.getValue()) ||
                        t.getTipo().equals(TributoAtributoEnum.VALOR.getValue()))
                .collect(Collectors.toList()), TipoTributoEnum.ICMS_ST.getValue());
        // ICMS900 keeps three types, with the ICMS base-calculation modality in place of
        // BASE_DE_CALCULO.
        TributoConfiguracaoDTO tributoConfiguracaoIcms900 = inserirTributoEhConfiguracao(instalacaoId,null,"ICMS900",
                tributoAtributos.stream()
                .filter(t -> t.getTipo().equals(TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS.getValue()) ||
                        t.getTipo().equals(TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO.getValue()) ||
                        t.getTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue()))
                .collect(Collectors.toList()), TipoTributoEnum.ICMS.getValue());
        // ICMSST900 filters on four types, among them the ICMS-ST modality and
        // PERCENTUAL_MVAICMS_ST, and is typed ICMS_ST.
        TributoConfiguracaoDTO tributoConfiguracaoIcmsSt900 = inserirTributoEhConfiguracao(instalacaoId,null,"ICMSST900",
                tributoAtributos.stream()
                .filter(t -> t.getTipo().equals(TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST.getValue()) ||
                        t.getTipo().equals(TributoAtributoEnum.PERCENTUAL_MVAICMS_ST.getValue()) ||
                        t.getTipo().equals(TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO.getValue()) ||
                        t.getTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue())) 
                .collect(Collectors.toList()), TipoTributoEnum.ICMS_ST.getValue());

        // Combination Icms102 links four configurations: ICMS102 plus IPI, PIS and COFINS. Those
        // three configurations are reused by all three combinations. Only this call may look up an
        // existing combination.
        TributoCombinacao tributoCombinacaoIcms102 = inserirTributoCombinacao(instalacaoId, Boolean.TRUE,Arrays.asList(tributoConfiguracaoIcms102,
                        tributoConfiguracaoIpi, tributoConfiguracaoPis, tributoConfiguracaoCofins), "Icms102", tributacaoGrupo);
        // Icms500 and Icms900 each link five configurations, pairing their own ICMS and ICMS-ST
        // configurations with the same IPI, PIS and COFINS ones.
        TributoCombinacao tributoCombinacaoIcms500 = inserirTributoCombinacao(instalacaoId, null,Arrays.asList(tributoConfiguracaoIcms500,
                        tributoConfiguracaoIcmsSt500, tributoConfiguracaoIpi, tributoConfiguracaoPis, tributoConfiguracaoCofins), "Icms500", tributacaoGrupo);
        TributoCombinacao tributoCombinacaoIcms900 = inserirTributoCombinacao(instalacaoId, null,Arrays.asList(tributoConfiguracaoIcms900,
                        tributoConfiguracaoIcmsSt900, tributoConfiguracaoIpi, tributoConfiguracaoPis, tributoConfiguracaoCofins), "Icms900", tributacaoGrupo);
        // The three combinations go into both default operations, in this order.
        inserirOperacao(instalacaoId,Arrays.asList(tributoCombinacaoIcms102, tributoCombinacaoIcms500, tributoCombinacaoIcms900), tributacaoGrupo);
    }

    /**
     * Creates the seven tax attributes in a fixed order and appends each returned DTO to the
     * caller's list. Only the first call passes Boolean.TRUE. The caller has just found no
     * attribute, so that lookup normally finds none as well and all seven are created.
     */
    private void inseriTributoAtributoAhLista(List<TributoAtributoDTO> tributoAtributos, Integer instalacaoId){
        // None of the type filters in inserirTributoIpi names MARGEM_VALOR_AGREGADO, which is
        // created with an integer value type.
        tributoAtributos.add(inserirTributoAtributo(Boolean.TRUE,instalacaoId,"Margem de Valor Agregado",
                TributoAtributoEnum.MARGEM_VALOR_AGREGADO.getValue(), TipoValorEnum.INTEIRO.getValue()));
        tributoAtributos.add(inserirTributoAtributo(null,instalacaoId,"Alíquota em Percentual",
                TributoAtributoEnum.ALIQUOTA_PERC.getValue(), TipoValorEnum.DECIMAL.getValue()));
        tributoAtributos.add(inserirTributoAtributo(null,instalacaoId,"Base de Calculo",
                TributoAtributoEnum.BASE_DE_CALCULO.getValue(), TipoValorEnum.DECIMAL.getValue()));
        tributoAtributos.add(inserirTributoAtributo(null,instalacaoId,"Percentual de Redução da Base de Cálculo",
                TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO.getValue(), TipoValorEnum.DECIMAL.getValue()));
        tributoAtributos.add(inserirTributoAtributo(null,instalacaoId,"Modalidade de determinação da Base de Cálculo do ICMS",
                TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS.getValue(), TipoValorEnum.INTEIRO.getValue()));
        tributoAtributos.add(inserirTributoAtributo(null,instalacaoId,"Modalidade de determinação da Base de Cálculo do ICMS-ST",
                TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST.getValue(), TipoValorEnum.INTEIRO.getValue()));
        tributoAtributos.add(inserirTributoAtributo(null,instalacaoId,"Valor",
                TributoAtributoEnum.VALOR.getValue(), TipoValorEnum.DECIMAL.getValue()));
    }

    /**
     * Returns the group found for the installation or a newly built one. Both branches return the
     * same local variable, so callers get an object in either case. The new group's inclusao and
     * inicio come from separate clock calls.
     */
    private TributacaoGrupo inserirTributacaoGrupo(Integer instalacaoId){
        TributacaoGrupo tributacaoGrupo = tributacaoGrupoServico.buscarPorInstalacao(instalacaoId);
        String nome = "PADRÃO";
        if(Objects.isNull(tributacaoGrupo)){
            tributacaoGrupo = new TributacaoGrupo();
            tributacaoGrupo.setNome(nome);
            tributacaoGrupo.setInclusao(DataHoraUtilitario.dataUTC());
            tributacaoGrupo.setInicio(DataHoraUtilitario.dataUTC());
            tributacaoGrupo.setCodigo(tributacaoGrupo.codigoUuid());
            tributacaoGrupoServico.inserir(tributacaoGrupo);

            return tributacaoGrupo;
        }
        return tributacaoGrupo;
    }

    /**
     * Creates one tax attribute with a single value row and returns the DTO from inserir.
     * jaInserido acts as a three-state flag: only Boolean.TRUE triggers the lookup, while null or
     * FALSE go straight to creation. When the lookup finds an attribute, the method returns null
     * rather than the found one.
     */
    private TributoAtributoDTO inserirTributoAtributo(Boolean jaInserido, Integer instalacaoId, String nome,
                                           Integer tipoTributoAtrib, Integer tipoValTributoAtrib){
        TributoAtributo tributoAtributo = null;
        // Objects.nonNull guards the unboxing: testing a null Boolean directly in the condition
        // would throw NullPointerException.
        if(Objects.nonNull(jaInserido) && jaInserido){ tributoAtributo = tributoAtributoServico.buscarPorInstalacao(instalacaoId); }
        if(Objects.isNull(tributoAtributo)){
            tributoAtributo = new TributoAtributo();
            tributoAtributo.setNome(nome);
            tributoAtributo.setCodigo(tributoAtributo.codigoUuid());
            tributoAtributo.setInclusao(DataHoraUtilitario.dataUTC());
            tributoAtributo.setInicio(DataHoraUtilitario.dataUTC());
            tributoAtributo.setTipo(tipoTributoAtrib);
            tributoAtributo.setTipoValor(tipoValTributoAtrib);

            TributoAtributoValor tributoAtributoValor = new TributoAtributoValor();
            tributoAtributoValor.setNome(nome);
            // Every attribute's value row gets the same literal codigo "0001", not a generated
            // code, and reuses the attribute's name.
            tributoAtributoValor.setCodigo("0001");
            tributoAtributoValor.setInclusao(DataHoraUtilitario.dataUTC());
            tributoAtributoValor.setInicio(DataHoraUtilitario.dataUTC());
            tributoAtributoValor.setTributoAtributo(tributoAtributo);

            // The value row and the attribute reference each other before insert; the value is the
            // attribute's only element, in an immutable singleton list.
            tributoAtributo.setTributoAtributoValores(Collections.singletonList(tributoAtributoValor));

            return tributoAtributoServico.inserir(tributoAtributo);
        }

        return null;
    }

    /**
     * Builds one configuration for a tax, with one value per attribute in the list, and returns
     * the DTO from inserir. It returns null when jaInserido is TRUE and a configuration is already
     * found. The configuration takes the tax's name and refers to the tax through a TributoR built
     * from its id, name and uuid.
     */
    private TributoConfiguracaoDTO inserirTributoConfiguracao(Integer instalacaoId, Boolean jaInserido,
                                                              Tributo tributo, List<TributoAtributoDTO> tributoAtributos){
        TributoConfiguracao tributoConfiguracao = null;
        if(Objects.nonNull(jaInserido) && jaInserido){ tributoConfiguracao = tributoConfiguracaoServico.buscarPorInstalacao(instalacaoId); }
        if(Objects.isNull(tributoConfiguracao)){
            tributoConfiguracao = new TributoConfiguracao();
            tributoConfiguracao.setNome(tributo.getNome());
            tributoConfiguracao.setCodigo(tributoConfiguracao.codigoUuid());
            tributoConfiguracao.setInclusao(DataHoraUtilitario.dataUTC());
            tributoConfiguracao.setInicio(DataHoraUtilitario.dataUTC());

            // With an empty attribute list, as for ICMS102, the loop adds nothing and the
            // configuration carries an empty values list.
            List<TributoConfiguracaoValor> tributoConfiguracaoValores = new ArrayList<>();
            for(TributoAtributoDTO tributoAtributo : tributoAtributos){
                TributoConfiguracaoValor tributoConfiguracaoValor = new TributoConfiguracaoValor();
                tributoConfiguracaoValor.setInclusao(DataHoraUtilitario.dataUTC());
                tributoConfiguracaoValor.setInicio(DataHoraUtilitario.dataUTC());
                // Every value is the literal 8.00, whatever the attribute's type.
                tributoConfiguracaoValor.setValor(8.00);
                tributoConfiguracaoValor.setTributoConfiguracao(tributoConfiguracao);
                // Each value names a TributoTributoAtributo by the id of the first element of the
                // tax's link list, paired with a TributoAtributoR for the current attribute. For
                // IPI that list has one element. For ICMS500 both values carry the first link's id
                // with different attribute ids. A tax reached here with attributes must hold a
                // non-empty link list, or Optional.get throws; ICMS102 skips the loop.
                tributoConfiguracaoValor.setTributoTributoAtributo(new TributoTributoAtributoR(tributo
                    .getTributoTributoAtributos().stream().findFirst().get().getId(),
            new TributoAtributoR(tributoAtributo.getId())));

                tributoConfiguracaoValores.add(tributoConfiguracaoValor);
            }

            tributoConfiguracao.setTributoConfiguracaoValores(tributoConfiguracaoValores);
            tributoConfiguracao.setTributo(new TributoR(tributo.getId(), tributo.getNome(), tributo.getUuid()));

            return tributoConfiguracaoServico.inserir(tributoConfiguracao);
        }

        return null;
    }

    /**
     * Creates or finds a tax, then always hands it to inserirTributoConfiguracao with the same
     * jaInserido flag and attribute list, and returns that configuration. A new tax gets one
     * TributoTributoAtributo per attribute, each pointing back to the tax and to the attribute by
     * id. Inside this method the name TipoTributoEnum refers to the Integer parameter, not the
     * enum.
     */
    private TributoConfiguracaoDTO inserirTributoEhConfiguracao(Integer instalacaoId, Boolean jaInserido,
                                                 String nome, List<TributoAtributoDTO> tributoAtributos, Integer TipoTributoEnum){
        Tributo tributo = null;
        // Only the IPI call passes TRUE, so only that tax can come from a lookup; in that case its
        // existing links are what the configuration step reads.
        if(Objects.nonNull(jaInserido) && jaInserido){ tributo = tributoServico.buscarPorInstalacao(instalacaoId); }
        if(Objects.isNull(tributo)){
            tributo = new Tributo();
            tributo.setNome(nome);
            tributo.setCodigo(tributo.codigoUuid());
            tributo.setInclusao(DataHoraUtilitario.dataUTC());
            tributo.setInicio(DataHoraUtilitario.dataUTC());
            tributo.setTipo(TipoTributoEnum);

            List<TributoTributoAtributo> tributoTributoAtributos =  new ArrayList<>();
            if(!tributoAtributos.isEmpty()){
                for(TributoAtributoDTO tributoAtributo : tributoAtributos){
                    TributoTributoAtributo tributoTributoAtributo = new TributoTributoAtributo();
                    tributoTributoAtributo.setInclusao(DataHoraUtilitario.dataUTC());
                    tributoTributoAtributo.setInicio(DataHoraUtilitario.dataUTC());
                    tributoTributoAtributo.setTributo(tributo);
                    tributoTributoAtributo.setTributoAtributo(new TributoAtributoR(tributoAtributo.getId()));
                    tributoTributoAtributos.add(tributoTributoAtributo);
                }
            }

            // An empty link list is never set on the tax, so for ICMS102 the tax's list stays as
            // the new entity left it.
            if(!tributoTributoAtributos.isEmpty()){
                tributo.setTributoTributoAtributos(tributoTributoAtributos);
            }

            // The tax is inserted before its configuration is built, and the configuration step
            // then reads ids from this same object and its links.
            tributoServico.inserir(tributo);
        }

        // Runs for found and new taxes alike.
        TributoConfiguracaoDTO tributoConfiguracao = inserirTributoConfiguracao(instalacaoId, jaInserido, tributo, tributoAtributos);

        return tributoConfiguracao;
    }

    /**
     * Creates a named combination with one CST row and one link per configuration, inserts it, and
     * returns the in-memory combination. It returns null when jaInserido is TRUE and a combination
     * is already found. The four CSTs are resolved by name on every call, so all three
     * combinations get CST rows with the same ids.
     */
    private TributoCombinacao inserirTributoCombinacao(Integer instalacaoId, Boolean jaInserido, List<TributoConfiguracaoDTO> tributoConfiguracaos,
                                                         String nome, final TributacaoGrupo tributacaoGrupo){
        TributoCombinacao tributoCombinacao = null;
        if(Objects.nonNull(jaInserido) && jaInserido){ tributoCombinacao = tributoCombinacaoServico.buscarPorInstalacao(instalacaoId); }
        if(Objects.isNull(tributoCombinacao)){
            tributoCombinacao = new TributoCombinacao();
            tributoCombinacao.setNome(nome);
            tributoCombinacao.setCodigo(tributoCombinacao.codigoUuid());
            tributoCombinacao.setInclusao(DataHoraUtilitario.dataUTC());
            tributoCombinacao.setInicio(DataHoraUtilitario.dataUTC());

            // The CST row gets its own generated codigo and points back to the combination further
            // down.
            TributoCombinacaoCst tributoCombinacaoCst = new TributoCombinacaoCst();
            tributoCombinacaoCst.setCodigo(tributoCombinacaoCst.codigoUuid());
            tributoCombinacaoCst.setInclusao(DataHoraUtilitario.dataUTC());
            tributoCombinacaoCst.setInicio(DataHoraUtilitario.dataUTC());
            //preenche os CSTs da combinação a partir dos cadastros existentes
            List<CstipiDTO> cstIpis = cstIpiServico.buscarPorNome("Outras saídas");
            // Each DTO is copied into a new entity with only id, nome and codigo set, and the
            // first such entity is used. If the name search returns nothing, Optional.get throws
            // NoSuchElementException and the transaction fails.
            Cstipi cstipi = cstIpis.stream().map(m -> {
                Cstipi cstIpiM = new Cstipi();
                cstIpiM.setId(m.getId());
                cstIpiM.setNome(m.getNome());
                cstIpiM.setCodigo(m.getCodigo());
                return cstIpiM;
            }).findFirst().get();
            tributoCombinacaoCst.setCstIpi(cstipi);

            // PIS and COFINS are searched with the same name string, each in its own catalogue.
            List<CstPisDTO> cstPiss = cstPisServico.buscarPorNome("Outras Operações de Saída");
            CstPis cstPis = cstPiss.stream().map(m -> {
                CstPis cstPisM = new CstPis();
                cstPisM.setId(m.getId());
                cstPisM.setNome(m.getNome());
                cstPisM.setCodigo(m.getCodigo());
                return cstPisM;
            }).findFirst().get();
            tributoCombinacaoCst.setCstPis(cstPis);

            List<CstCofinsDTO> cstCofinss = cstCofinsServico.buscarPorNome("Outras Operações de Saída");
            CstCofins cstCofins = cstCofinss.stream().map(m -> {
                CstCofins cstCofinsM = new CstCofins();
                cstCofinsM.setId(m.getId());
                cstCofinsM.setNome(m.getNome());
                cstCofinsM.setCodigo(m.getCodigo());
                return cstCofinsM;
            }).findFirst().get();
            tributoCombinacaoCst.setCstCofins(cstCofins);

            // The ICMS CST is searched by the name string "202", and only the first match is used.
            List<CsticmsDTO> csticmss = cstIcmsServico.buscarPorNome("202");
            Csticms csticms = csticmss.stream().map(m -> {
                Csticms csticmsM = new Csticms();
                csticmsM.setId(m.getId());
                csticmsM.setNome(m.getNome());
                csticmsM.setCodigo(m.getCodigo());
                return csticmsM;
            }).findFirst().get();
            tributoCombinacaoCst.setCstIcms(csticms);

            // Both directions are set: the row points to the combination, and the combination
            // lists the row as its sole element.
            tributoCombinacaoCst.setTributoCombinacao(tributoCombinacao);
            tributoCombinacao.setTributoCombinacaoCsts(Collections.singletonList(tributoCombinacaoCst));

            // One link per configuration DTO, each referencing its configuration through a
            // TributoConfiguracaoR built from the DTO id; Icms500 ends up with five links.
            List<TributoConfiguracao_TributoCombinacao> tributoConfiguracao_tributoCombinacaos = new ArrayList<>();
            for(TributoConfiguracaoDTO tributoConfiguracao : tributoConfiguracaos) {
                TributoConfiguracao_TributoCombinacao tributoConfigTributoComb = new TributoConfiguracao_TributoCombinacao();
                tributoConfigTributoComb.setInclusao(DataHoraUtilitario.dataUTC());
                tributoConfigTributoComb.setInicio(DataHoraUtilitario.dataUTC());
                tributoConfigTributoComb.setTributoCombinacao(tributoCombinacao);
                tributoConfigTributoComb.setTributoConfiguracao(new TributoConfiguracaoR(tributoConfiguracao.getId()));
                tributoConfiguracao_tributoCombinacaos.add(tributoConfigTributoComb);
                // The same list object is set on every pass, so after the loop the combination
                // holds all links; with an empty configuration list the setter is never called.
                tributoCombinacao.setTributoConfiguracaoTributoCombinacoes(tributoConfiguracao_tributoCombinacaos);
            }

            // The returned object is the one passed to inserir, not a DTO, and it is what the
            // operations link to.
            tributoCombinacaoServico.inserir(tributoCombinacao);
            return tributoCombinacao;
        }
        return null;
    }

    /**
     * Creates the entry and exit operations from the same combinations, tax group and IPI legal
     * framing name. Only the entry call may find an existing operation.
     */
    private void inserirOperacao(Integer instalacaoId, List<TributoCombinacao> tributoCombinacaos, final TributacaoGrupo tributacaoGrupo){
        operacaoEntradaSaida(instalacaoId, Boolean.TRUE,"PADRÃO ENTRADA", "Tributação normal IPI; Outros;", tributoCombinacaos, tributacaoGrupo);
        operacaoEntradaSaida(instalacaoId, null,"PADRÃO SAÍDA", "Tributação normal IPI; Outros;", tributoCombinacaos, tributacaoGrupo);
    }

    /**
     * Builds one operation with one fiscal config and one tax-group link per combination, then
     * inserts it. When jaInserido is TRUE and an operation is found, nothing is created. With
     * three combinations the operation gets three OperacaoTributacaoGrupo rows, all tied to the
     * same tax group.
     */
    private void operacaoEntradaSaida(Integer instalacaoId, Boolean jaInserido, String nome, String enquadramentoNome,
                          List<TributoCombinacao> tributoCombinacaos, final TributacaoGrupo tributacaoGrupo){
        Operacao operacao = null;
        if(Objects.nonNull(jaInserido) && jaInserido){ operacao = operacaoServico.buscarPorInstalacao(instalacaoId); }
        if(Objects.isNull(operacao)){
            operacao = new Operacao();
            operacao.setNome(nome);
            operacao.setCodigo(operacao.codigoUuid());
            operacao.setInclusao(DataHoraUtilitario.dataUTC());
            operacao.setInicio(DataHoraUtilitario.dataUTC());

            OperacaoConfigFiscal operacaoConfigFiscal = new OperacaoConfigFiscal();
            operacaoConfigFiscal.setCodigo(operacao.codigoUuid());
            operacaoConfigFiscal.setInclusao(DataHoraUtilitario.dataUTC());
            operacaoConfigFiscal.setInicio(DataHoraUtilitario.dataUTC());
            operacaoConfigFiscal.setOperacao(operacao);

            // The operation and its fiscal config reference each other; the config is the
            // operation's only element.
            operacao.setOperacaoConfigFiscais(Collections.singletonList(operacaoConfigFiscal));

            List<OperacaoTributacaoGrupo> operacaoTributacaoGrupos = new ArrayList<>();

            for(TributoCombinacao tributoCombinacao : tributoCombinacaos) {
                OperacaoTributacaoGrupo operacaoTributacaoGrupo = new OperacaoTributacaoGrupo();
                operacaoTributacaoGrupo.setInclusao(DataHoraUtilitario.dataUTC());
                operacaoTributacaoGrupo.setInicio(DataHoraUtilitario.dataUTC());

                // The framing search runs inside the loop, once per combination and with the same
                // name each time, so three combinations mean three identical searches and every
                // link gets the same framing.
                List<EnquadramentoLegalIpiDTO> enquadramentoLegalIpis = enquadramentoLegalIpiServico.buscarPorNome(enquadramentoNome);
                // As with the CSTs, only id, nome and codigo are copied, and an empty result makes
                // Optional.get throw.
                EnquadramentoLegalIpi enquadramentoLegalIpi = enquadramentoLegalIpis.stream().map(m -> {
                    EnquadramentoLegalIpi enquadramentoLegalIpiM = new EnquadramentoLegalIpi();
                    enquadramentoLegalIpiM.setId(m.getId());
                    enquadramentoLegalIpiM.setNome(m.getNome());
                    enquadramentoLegalIpiM.setCodigo(m.getCodigo());
                    return enquadramentoLegalIpiM;
                }).findFirst().get();

                operacaoTributacaoGrupo.setEnquadramentoLegalIpi(enquadramentoLegalIpi);
                operacaoTributacaoGrupo.setTributoCombinacao(tributoCombinacao);
                // The group passed down from the entry point is reused for every link of both
                // operations.
                operacaoTributacaoGrupo.setTributacaoGrupo(tributacaoGrupo);
                operacaoTributacaoGrupo.setOperacao(operacao);
                operacaoTributacaoGrupos.add(operacaoTributacaoGrupo);
            }

            operacao.setOperacaoTributacoes(operacaoTributacaoGrupos);

            operacaoServico.inserir(operacao);
        }
    }

    /**
     * Creates the default POS equipment. Its establishment code is copied from the full
     * establishment loaded at the start, so that argument must not be null.
     */
    private void inserirEquipamentoPOS(Integer instalacaoId, Estabelecimento estabelecimento){
        EquipamentoPOS equipamentoPOS = equipamentoPOSServico.buscarPorInstalacao(instalacaoId);
        String nome = "EQUIPAMENTO PADRÃO";
        if(Objects.isNull(equipamentoPOS)){
            equipamentoPOS = new EquipamentoPOS();
            equipamentoPOS.setNome(nome);
            equipamentoPOS.setChaveRequisicao("12345");
            equipamentoPOS.setCodigoEstabelecimento(estabelecimento.getCodigo());
            equipamentoPOS.setNumeroSerie("1");
            equipamentoPOS.setInclusao(DataHoraUtilitario.dataUTC());
            equipamentoPOS.setCodigo(equipamentoPOS.codigoUuid());
            equipamentoPOS.setInicio(DataHoraUtilitario.dataUTC());
            equipamentoPOSServico.inserir(equipamentoPOS);
        }
    }

    private void inserirTipoDocumento(Integer instalacaoId){
        // One guard for all six document types: when the lookup returns a record none are added,
        // and otherwise all six are created.
        if(Objects.nonNull(tipoDocumentoServico.buscarPorInstalacao(instalacaoId))){ return; }
        inserirTodosTipoDocumento(instalacaoId, "RG", DocumentoTipoEnum.RG.getValue());
        inserirTodosTipoDocumento(instalacaoId, "CPF", DocumentoTipoEnum.CPF.getValue());
        inserirTodosTipoDocumento(instalacaoId, "CRC", DocumentoTipoEnum.CRC.getValue());
        inserirTodosTipoDocumento(instalacaoId, "CNPJ", DocumentoTipoEnum.CNPJ.getValue());
        inserirTodosTipoDocumento(instalacaoId, "Inscrição Estadual", DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue());
        inserirTodosTipoDocumento(instalacaoId, "Inscriçao Municipal", DocumentoTipoEnum.INSCRICAO_MUNICIPAL.getValue());
    }

    /**
     * Creates one document type with exactly one text field at order 1 that shares the type's
     * name. It does no lookup of its own and relies on inserirTipoDocumento's guard.
     */
    private void inserirTodosTipoDocumento(Integer instalacaoId, String nome, Integer enumDocTipo){
        TipoDocumento tipoDocumento = new TipoDocumento();
        tipoDocumento.setNome(nome);
        tipoDocumento.setInclusao(DataHoraUtilitario.dataUTC());
        tipoDocumento.setCodigo(tipoDocumento.codigoUuid());
        tipoDocumento.setTipo(enumDocTipo);

        TipoDocumentoCampo tipoDocumentoCampo = new TipoDocumentoCampo();
        tipoDocumentoCampo.setOrdem(1);
        tipoDocumentoCampo.setNome(nome);
        tipoDocumentoCampo.setTipo(TipoValorEnum.TEXTO.getValue());
        tipoDocumentoCampo.setInclusao(DataHoraUtilitario.dataUTC());
        tipoDocumentoCampo.setTipoDocumento(tipoDocumento);
        // The field points back to its type and is the type's only entry, in an immutable list.
        tipoDocumento.setTipoDocumentoCampos(Collections.singletonList(tipoDocumentoCampo));
        tipoDocumentoServico.inserir(tipoDocumento);
    }

    /**
     * Creates a "Principal" address type and, unlike most steps here, sets instalacaoId on the
     * entity itself.
     */
    private void inserirTipoEndereco(Integer instalacaoId){
        TipoEndereco tipoEndereco = tipoEnderecoServico.buscarPorInstalacao(instalacaoId);
        String nome = "Principal";
        if(Objects.isNull(tipoEndereco)){
            tipoEndereco = new TipoEndereco();
            tipoEndereco.setNome(nome);
            tipoEndereco.setInclusao(DataHoraUtilitario.dataUTC());
            tipoEndereco.setCodigo(tipoEndereco.codigoUuid());
            tipoEndereco.setInstalacaoId(instalacaoId);
            tipoEnderecoServico.inserir(tipoEndereco);
        }
    }

    /**
     * Same pattern as the address type: one "Principal" phone type carrying the installation id
     * explicitly.
     */
    private void inserirTipoTelefone(Integer instalacaoId){
        TipoTelefone tipoTelefone = tipoTelefoneServico.buscarPorInstalacao(instalacaoId);
        String nome = "Principal";
        if(Objects.isNull(tipoTelefone)){
            tipoTelefone = new TipoTelefone();
            tipoTelefone.setNome(nome);
            tipoTelefone.setInclusao(DataHoraUtilitario.dataUTC());
            tipoTelefone.setCodigo(tipoTelefone.codigoUuid());
            tipoTelefone.setInstalacaoId(instalacaoId);
            tipoTelefoneServico.inserir(tipoTelefone);
        }
    }

    /**
     * Creates one "Principal" e-mail type with the installation id set on the entity.
     */
    private void inserirTipoEmail(Integer instalacaoId){
        TipoEmail tipoEmail = tipoEmailServico.buscarPorInstalacao(instalacaoId);
        String nome = "Principal";
        if(Objects.isNull(tipoEmail)){
            tipoEmail = new TipoEmail();
            tipoEmail.setNome(nome);
            tipoEmail.setInclusao(DataHoraUtilitario.dataUTC());
            tipoEmail.setCodigo(tipoEmail.codigoUuid());
            tipoEmail.setInstalacaoId(instalacaoId);
            tipoEmailServico.inserir(tipoEmail);
        }
    }

    /**
     * Creates a catalog named "Padrão" when none is found for the installation.
     */
    private void inserirCatalogo(Integer instalacaoId){
        Catalogo catalogo = catalogoServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(catalogo)){
            catalogo = new Catalogo();
            catalogo.setNome(nome);
            catalogo.setInclusao(DataHoraUtilitario.dataUTC());
            catalogo.setCodigo(catalogo.codigoUuid());
            catalogoServico.inserir(catalogo);
        }
    }

    /**
     * Creates the default price table "Preço" with a factor of exactly 1.00.
     */
    private void inserirTabelaPreco(Integer instalacaoId){
        TabelaPreco tabelaPreco = tabelaPrecoServico.buscarPorInstalacao(instalacaoId);
        String nome = "Preço";
        if(Objects.isNull(tabelaPreco)){
            tabelaPreco = new TabelaPreco();
            tabelaPreco.setNome(nome);
            tabelaPreco.setFator(1.00);
            tabelaPreco.setInclusao(DataHoraUtilitario.dataUTC());
            tabelaPreco.setCodigo(tabelaPreco.codigoUuid());
            tabelaPrecoServico.inserir(tabelaPreco);
        }
    }

    /**
     * Guarded once: the three units KG, UN and L are created only if the lookup finds no unit for
     * the installation.
     */
    private void inserirUnidadeMedida(Integer instalacaoId){
        if(Objects.nonNull(unidadeMedidaServico.buscarPorInstalacao(instalacaoId))){ return; }
        principaisUnidadeMedida(instalacaoId,"KILOGRAMA", "KG");
        principaisUnidadeMedida(instalacaoId,"UNIDADE", "UN");
        principaisUnidadeMedida(instalacaoId,"LITRO", "L");
    }

    /**
     * Builds and inserts one unit with the given name and sigla; it performs no lookup, so the
     * guard lives entirely in inserirUnidadeMedida.
     */
    private void principaisUnidadeMedida(Integer instalacaoId, String nome, String sigla){
        UnidadeMedida unidadeMedida = new UnidadeMedida();
        unidadeMedida.setNome(nome);
        unidadeMedida.setSigla(sigla);
        unidadeMedida.setInclusao(DataHoraUtilitario.dataUTC());
        unidadeMedida.setCodigo(unidadeMedida.codigoUuid());
        unidadeMedidaServico.inserir(unidadeMedida);
    }

    /**
     * Adds five sale modalities in one batch when the installation has none: BALCAO, MESA, CARTAO,
     * DELIVERY and ENCOMENDA.
     */
    private void inserirModalidade(Integer instalacaoId){
        if(Objects.nonNull(modalidadeServico.buscarPorInstalacao(instalacaoId))){ return; }
        principaisModalidade(instalacaoId, "BALCAO");
        principaisModalidade(instalacaoId, "MESA");
        principaisModalidade(instalacaoId, "CARTAO");
        principaisModalidade(instalacaoId, "DELIVERY");
        principaisModalidade(instalacaoId, "ENCOMENDA");
    }

    /**
     * Inserts one modality by name, with no lookup of its own.
     */
    private void principaisModalidade(Integer instalacaoId, String nome){
        Modalidade modalidade = new Modalidade();
        modalidade.setNome(nome);
        modalidade.setInclusao(DataHoraUtilitario.dataUTC());
        modalidade.setCodigo(modalidade.codigoUuid());
        modalidadeServico.inserir(modalidade);
    }

    /**
     * Creates an active default environment linked to the shared establishment through an
     * EstabelecimentoR built from its id.
     */
    private void inserirAmbiente(Integer instalacaoId, Estabelecimento estabelecimento){
        Ambiente ambiente = ambienteServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(ambiente)){
            ambiente = new Ambiente();
            ambiente.setNome(nome);
            ambiente.setInclusao(DataHoraUtilitario.dataUTC());
            ambiente.setCodigo(ambiente.codigoUuid());
            ambiente.setAtivo(Boolean.TRUE);
            ambiente.setEstabelecimento(new EstabelecimentoR(estabelecimento.getId()));
            ambienteServico.inserir(ambiente);
        }
    }

    /**
     * Creates a deposit named "Padrão" when none is found.
     */
    private void inserirDeposito(Integer instalacaoId){
        Deposito deposito = depositoServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(deposito)){
            deposito = new Deposito();
            deposito.setNome(nome);
            deposito.setInclusao(DataHoraUtilitario.dataUTC());
            deposito.setCodigo(deposito.codigoUuid());
            depositoServico.inserir(deposito);
        }
    }

    /**
     * Creates the Real currency with ISO code BRL, symbol R$ and CENTAVO as the name of its
     * smallest unit.
     */
    private void inserirMoeda(Integer instalacaoId){
        Moeda moeda = moedaServico.buscarPorInstalacao(instalacaoId);
        String nome = "Real";
        if(Objects.isNull(moeda)){
            moeda = new Moeda();
            moeda.setNome(nome);
            moeda.setInclusao(DataHoraUtilitario.dataUTC());
            moeda.setCodigo(moeda.codigoUuid());
            moeda.setCodigoISO("BRL");
            moeda.setSimbolo("R$");
            moeda.setMenorUnidadeNome("CENTAVO");
            moeda.setNomeEstrangeiro("BRAZILIAN REAL");
            moedaServico.inserir(moeda);
        }
    }

    /**
     * Returns the dimension found or created. Unlike inserirPlanoPagamento it never returns null,
     * so the distribution rule step always has an object to read.
     */
    private ResultadoDimensao inserirResultadoDimensao(Integer instalacaoId){
        ResultadoDimensao resultadoDimensao = resultadoDimensaoServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(resultadoDimensao)){
            resultadoDimensao = new ResultadoDimensao();
            resultadoDimensao.setNome(nome);
            resultadoDimensao.setInclusao(DataHoraUtilitario.dataUTC());
            resultadoDimensao.setCodigo(resultadoDimensao.codigoUuid());
            resultadoDimensaoServico.inserir(resultadoDimensao);
        }
        return resultadoDimensao;
    }

    /**
     * Creates a result-center group holding one level-"1" center with the same name, with both
     * sides of the parent link set before insert.
     */
    private void inserirCentroResultadoGrupo(Integer instalacaoId){
        CentroResultadoGrupo centroResultadoGrupo = centroResultadoGrupoServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(centroResultadoGrupo)){
            centroResultadoGrupo = new CentroResultadoGrupo();
            centroResultadoGrupo.setNome(nome);
            centroResultadoGrupo.setInclusao(DataHoraUtilitario.dataUTC());
            centroResultadoGrupo.setCodigo(centroResultadoGrupo.codigoUuid());

            CentroResultado centroResultado = new CentroResultado();
            centroResultado.setNome(nome);
            centroResultado.setNivel("1");
            centroResultado.setCodigo(centroResultado.codigoUuid());
            centroResultado.setInclusao(DataHoraUtilitario.dataUTC());
            centroResultado.setCentroResultadoGrupo(centroResultadoGrupo);
            centroResultadoGrupo.setCentroResultados(Collections.singletonList(centroResultado));

            centroResultadoGrupoServico.inserir(centroResultadoGrupo);
        }
    }

    /**
     * Creates a distribution rule with valorTotal 1 and a single dimension link. The link carries
     * a ResultadoDimensaoR built from the id and name of the dimension passed in, which may be one
     * inserted earlier in this same run.
     */
    private void inserirResultadoDistribuicaoRegra(Integer instalacaoId, ResultadoDimensao resultadoDimensao){
        ResultadoDistribuicaoRegra resultadoDistribuicaoRegra = resultadoDistribuicaoRegraServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(resultadoDistribuicaoRegra)){
            resultadoDistribuicaoRegra = new ResultadoDistribuicaoRegra();
            resultadoDistribuicaoRegra.setNome(nome);
            resultadoDistribuicaoRegra.setInclusao(DataHoraUtilitario.dataUTC());
            resultadoDistribuicaoRegra.setCodigo(resultadoDistribuicaoRegra.codigoUuid());
            resultadoDistribuicaoRegra.setValorTotal(BigDecimal.ONE);

            ResultadoDistribuicaoRegraResultadoDimensao resultadoDistribuicaoRegraResultadoDimensao = new ResultadoDistribuicaoRegraResultadoDimensao();
            resultadoDistribuicaoRegraResultadoDimensao.setCodigo(resultadoDistribuicaoRegraResultadoDimensao.codigoUuid());
            resultadoDistribuicaoRegraResultadoDimensao.setInclusao(DataHoraUtilitario.dataUTC());
            resultadoDistribuicaoRegraResultadoDimensao.setResultadoDistribuicaoRegra(resultadoDistribuicaoRegra);
            resultadoDistribuicaoRegraResultadoDimensao.setResultadoDimensao(new ResultadoDimensaoR(resultadoDimensao.getId(), resultadoDimensao.getNome()));

            // Unlike the other child links in this service, this one is set as a single object,
            // not a list.
            resultadoDistribuicaoRegra.setResultadoDistribuicaoRegraResultadoDimensao(resultadoDistribuicaoRegraResultadoDimensao);
            resultadoDistribuicaoRegraServico.inserir(resultadoDistribuicaoRegra);
        }
    }

    /**
     * Creates a freight cost with zero value, fixed-value calculation, fixed classification and
     * direct appropriation.
     */
    private void inserirCusto(Integer instalacaoId){
        Custo custo = custoServico.buscarPorInstalacao(instalacaoId);
        String nome = "Frete";
        if(Objects.isNull(custo)){
            custo = new Custo();
            custo.setNome(nome);
            custo.setInclusao(DataHoraUtilitario.dataUTC());
            custo.setCodigo(custo.codigoUuid());
            custo.setValor(BigDecimal.ZERO);
            custo.setTipo(CustoTipoEnum.FRETE.getValue());
            custo.setTipoValor(CalculoEnum.VALOR_FIXO.getValue());
            custo.setClassificacaoTipo(ClassificacaoTipoEnum.FIXO.getValue());
            custo.setApropriacaoTipo(ApropriacaoTipoEnum.DIRETO.getValue());
            custoServico.inserir(custo);
        }
    }

    /**
     * Creates the default cost group "Padrão" when none is found.
     */
    private void inserirCustoGrupo(Integer instalacaoId){
        CustoGrupo custoGrupo = custoGrupoServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(custoGrupo)){
            custoGrupo = new CustoGrupo();
            custoGrupo.setNome(nome);
            custoGrupo.setInclusao(DataHoraUtilitario.dataUTC());
            custoGrupo.setCodigo(custoGrupo.codigoUuid());
            custoGrupoServico.inserir(custoGrupo);
        }
    }

    /**
     * Creates a cost evaluation rule of type MEDIO_PONDERADO_FIXO with a period of 1.
     */
    private void inserirCustoAvaliacaoRegra(Integer instalacaoId){
        CustoAvaliacaoRegra custoAvaliacaoRegra = custoAvaliacaoRegraServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(custoAvaliacaoRegra)){
            custoAvaliacaoRegra = new CustoAvaliacaoRegra();
            custoAvaliacaoRegra.setNome(nome);
            custoAvaliacaoRegra.setInclusao(DataHoraUtilitario.dataUTC());
            custoAvaliacaoRegra.setCodigo(custoAvaliacaoRegra.codigoUuid());
            custoAvaliacaoRegra.setPeriodo(1);
            custoAvaliacaoRegra.setTipo(CustoAvaliacaoRegraTipoEnum.MEDIO_PONDERADO_FIXO.getValue());
            custoAvaliacaoRegraServico.inserir(custoAvaliacaoRegra);
        }
    }

    /**
     * Creates the default commission rule from fixed literals: closing day 30, payment day 1,
     * percentual and valor both ten, and both liberation percentages 100.0.
     */
    private void inserirComissaoRegra(Integer instalacaoId){
        ComissaoRegra comissaoRegra = comissaoRegraServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(comissaoRegra)){
            comissaoRegra = new ComissaoRegra();
            comissaoRegra.setNome(nome);
            comissaoRegra.setInclusao(DataHoraUtilitario.dataUTC());
            comissaoRegra.setCodigo(comissaoRegra.codigoUuid());
            comissaoRegra.setLiberacaoTipo(LiberacaoComissaoTipoEnum.APOS_PAGAMENTO_PRIMEIRA_PARCELA_INTEGRAL.getValue());
            comissaoRegra.setBaseCalculoTipo(BaseCalculoComissaoTipoEnum.FORMA_PAGAMENTO_ESPECIFICA.getValue());
            comissaoRegra.setProcessamentoTipo(ProcessamentoComissaoTipoEnum.ONLINE.getValue());
            comissaoRegra.setFechamentoDia(30);
            comissaoRegra.setPagamentoDia(1);
            // BigDecimal.TEN and BigDecimal.valueOf(10.0) differ in scale (10 versus 10.0), which
            // matters wherever they are compared with equals rather than compareTo.
            comissaoRegra.setPercentual(BigDecimal.TEN);
            comissaoRegra.setValor(BigDecimal.valueOf(10.0));
            comissaoRegra.setLiberacaoFaturamentoPercentual(BigDecimal.valueOf(100.0));
            comissaoRegra.setLiberacaopagamentopercentual(BigDecimal.valueOf(100.0));
            comissaoRegraServico.inserir(comissaoRegra);
        }
    }

    /**
     * Creates a commission distribution structure named "Padrão" with no child rows attached.
     */
    private void inserirComissaoDistribuicaoEstrutura(Integer instalacaoId){
        ComissaoDistribuicaoEstrutura comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstruturaServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(comissaoDistribuicaoEstrutura)){
            comissaoDistribuicaoEstrutura = new ComissaoDistribuicaoEstrutura();
            comissaoDistribuicaoEstrutura.setNome(nome);
            comissaoDistribuicaoEstrutura.setInclusao(DataHoraUtilitario.dataUTC());
            comissaoDistribuicaoEstrutura.setCodigo(comissaoDistribuicaoEstrutura.codigoUuid());
            comissaoDistribuicaoEstruturaServico.inserir(comissaoDistribuicaoEstrutura);
        }
    }

    /**
     * Adds two freight types when none exist: "SEM FRETE", with the SEM_FRETE value for both
     * transport and payment responsibility, and "CIF", with EMITENTE for both.
     */
    private void inserirTipoFrete(Integer instalacaoId){
        if(Objects.nonNull(tipoFreteServico.buscarPorInstalacao(instalacaoId))){ return; }
        principaisTipoFrete(instalacaoId, "SEM FRETE", ResponsavelTransporteEnum.SEM_FRETE.getValue(),
                ResponsavelPagamentoEnum.SEM_FRETE.getValue());
        principaisTipoFrete(instalacaoId, "CIF", ResponsavelTransporteEnum.EMITENTE.getValue(),
                ResponsavelPagamentoEnum.EMITENTE.getValue());
    }

    /**
     * Inserts one freight type with no lookup; the two responsibility values are passed straight
     * through.
     */
    private void principaisTipoFrete(Integer instalacaoId, String nome, Integer transporteEnum, Integer pagamentoEnum){
        TipoFrete tipoFrete = new TipoFrete();
        tipoFrete.setNome(nome);
        tipoFrete.setInclusao(DataHoraUtilitario.dataUTC());
        tipoFrete.setCodigo(tipoFrete.codigoUuid());
        tipoFrete.setResponsavelTransporte(transporteEnum);
        tipoFrete.setResponsavelPagamento(pagamentoEnum);
        tipoFreteServico.inserir(tipoFrete);
    }

    /**
     * Adds six additional expense types in one guarded batch, all distributed by NUMERO_DE_ITENS.
     * FECOP-ST, IPI and ICMS-ST share the TRIBUTO type, and "ENCARGOS" is typed SEGURO.
     */
    private void inserirDespesaAdicional(Integer instalacaoId){
        if(Objects.nonNull(despesaAdicionalServico.buscarPorInstalacao(instalacaoId))){ return; }
        principaisDespesaAdicional(instalacaoId, "FRETE", TipoDespesaAdicionalEnum.FRETE.getValue(),
                TipoDistribuicaoEnum.NUMERO_DE_ITENS.getValue());
        principaisDespesaAdicional(instalacaoId, "ENCARGOS", TipoDespesaAdicionalEnum.SEGURO.getValue(),
                TipoDistribuicaoEnum.NUMERO_DE_ITENS.getValue());
        principaisDespesaAdicional(instalacaoId, "FECOP-ST", TipoDespesaAdicionalEnum.TRIBUTO.getValue(),
                TipoDistribuicaoEnum.NUMERO_DE_ITENS.getValue());
        principaisDespesaAdicional(instalacaoId, "IPI", TipoDespesaAdicionalEnum.TRIBUTO.getValue(),
                TipoDistribuicaoEnum.NUMERO_DE_ITENS.getValue());
        principaisDespesaAdicional(instalacaoId, "ICMS-ST", TipoDespesaAdicionalEnum.TRIBUTO.getValue(),
                TipoDistribuicaoEnum.NUMERO_DE_ITENS.getValue());
        principaisDespesaAdicional(instalacaoId, "OUTROS", TipoDespesaAdicionalEnum.OUTRO.getValue(),
                TipoDistribuicaoEnum.NUMERO_DE_ITENS.getValue());
    }

    /**
     * Inserts one expense with the given type and distribution values, with no lookup of its own.
     */
    private void principaisDespesaAdicional(Integer instalacaoId, String nome, Integer despesaEnum, Integer distribuicaoEnum){
        DespesaAdicional despesaAdicional = new DespesaAdicional();
        despesaAdicional.setNome(nome);
        despesaAdicional.setInclusao(DataHoraUtilitario.dataUTC());
        despesaAdicional.setCodigo(despesaAdicional.codigoUuid());
        despesaAdicional.setTipo(despesaEnum);
        despesaAdicional.setTipoDistribuicao(distribuicaoEnum);
        despesaAdicionalServico.inserir(despesaAdicional);
    }

    /**
     * Adds three accounts when none exist: BANCO with tipo 1, and CAIXA and COFRE both with tipo
     * 2.
     */
    private void inserirConta(Integer instalacaoId){
        if(Objects.nonNull(contaServico.buscarPorInstalacao(instalacaoId))){ return; }
        principaisConta(instalacaoId, "BANCO", 1);
        principaisConta(instalacaoId, "CAIXA", 2);
        principaisConta(instalacaoId, "COFRE", 2);
    }

    /**
     * Inserts one active account of the given tipo, with no lookup of its own.
     */
    private void principaisConta(Integer instalacaoId, String nome, Integer tipo){
        Conta conta = new Conta();
        conta.setNome(nome);
        conta.setTipo(tipo);
        conta.setAtivo(Boolean.TRUE);
        conta.setInclusao(DataHoraUtilitario.dataUTC());
        conta.setCodigo(conta.codigoUuid());
        contaServico.inserir(conta);
    }

    /**
     * Adds the three shifts Manhã, Tarde and Noite only when the installation has none.
     */
    private void inserirTurno(Integer instalacaoId){
        if(Objects.nonNull(turnoServico.buscarPorInstalacao(instalacaoId))){ return; }
        principaisTurno(instalacaoId, "Manhã");
        principaisTurno(instalacaoId, "Tarde");
        principaisTurno(instalacaoId, "Noite");
    }

    private void principaisTurno(Integer instalacaoId, String nome){
        Turno turno = new Turno();
        turno.setNome(nome);
        turno.setInclusao(DataHoraUtilitario.dataUTC());
        turno.setCodigo(turno.codigoUuid());
        turnoServico.inserir(turno);
    }

    /**
     * Returns the server found or created, so the queue step always receives a non-null object. A
     * new server gets fixed literal server, user and password values.
     */
    private ServidorMQ inserirServidorMQ(Integer instalacaoId){
        ServidorMQ servidorMQ = servidorMQServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(servidorMQ)){
            servidorMQ = new ServidorMQ();
            servidorMQ.setNome(nome);
            servidorMQ.setInclusao(DataHoraUtilitario.dataUTC());
            servidorMQ.setCodigo(servidorMQ.codigoUuid());
            servidorMQ.setServidor("Padrão");
            servidorMQ.setUsuario("adm@usuario");
            servidorMQ.setSenha("12345");
            servidorMQServico.inserir(servidorMQ);
        }
        return servidorMQ;
    }

    /**
     * Adds four queues, "Fila 1" to "Fila 4", all on the same server, when no queue exists for the
     * installation.
     */
    private void inserirFilaMQ(Integer instalacaoId, ServidorMQ servidorMQ){
        if(Objects.nonNull(filaMQServico.buscarPorInstalacao(instalacaoId))){ return; }
        principaisFilaMQ(instalacaoId, "Fila 1", servidorMQ);
        principaisFilaMQ(instalacaoId, "Fila 2", servidorMQ);
        principaisFilaMQ(instalacaoId, "Fila 3", servidorMQ);
        principaisFilaMQ(instalacaoId, "Fila 4", servidorMQ);
    }

    private void principaisFilaMQ(Integer instalacaoId, String nome, ServidorMQ servidorMQ){
        FilaMQ filaMQ = new FilaMQ();
        filaMQ.setNome(nome);
        filaMQ.setInclusao(DataHoraUtilitario.dataUTC());
        filaMQ.setCodigo(filaMQ.codigoUuid());
        // Each queue references the server through a ServidorMQR built from its id and name, so
        // the server object must be non-null here.
        filaMQ.setServidorMQ(new ServidorMQR(servidorMQ.getId(), servidorMQ.getNome()));
        filaMQServico.inserir(filaMQ);
    }

    /**
     * Creates the default seller "NÃO IDENTIFICADO" tied to the shared implantation person, with
     * the same fixed literal for senha and senhaAux.
     */
    private void inserirVendedor(Integer instalacaoId, PessoaDTO pessoa){
        Vendedor vendedor = vendedorServico.buscarPorInstalacao(instalacaoId);
        String nome = "NÃO IDENTIFICADO";
        if(Objects.isNull(vendedor)){
            vendedor = new Vendedor();
            vendedor.setNome(nome);
            vendedor.setSenha("12345");
            vendedor.setSenhaAux("12345");
            vendedor.setPessoa(new PessoaR(pessoa.getId(), pessoa.getNome()));
            vendedor.setCodigo(vendedor.codigoUuid());
            vendedor.setInclusao(DataHoraUtilitario.dataUTC());
            vendedorServico.inserir(vendedor);
        }
    }

    /**
     * Creates the default buyer "Padrão" tied to the same person as the seller and card operator,
     * also with matching senha and senhaAux literals.
     */
    private void inserirComprador(Integer instalacaoId, PessoaDTO pessoa){
        Comprador comprador = compradorServico.buscarPorInstalacao(instalacaoId);
        String nome = "Padrão";
        if(Objects.isNull(comprador)){
            comprador = new Comprador();
            comprador.setNome(nome);
            comprador.setSenha("12345");
            comprador.setSenhaAux("12345");
            comprador.setPessoa(new PessoaR(pessoa.getId(), pessoa.getNome()));
            comprador.setCodigo(comprador.codigoUuid());
            comprador.setInclusao(DataHoraUtilitario.dataUTC());
            compradorServico.inserir(comprador);
        }
    }
}
