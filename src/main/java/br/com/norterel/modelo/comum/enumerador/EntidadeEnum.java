/*
 * Maps each business entity to a fixed integer code, a display name, an alias, the model classes
 * that represent it, a visibility flag and, for four financial movements, a natureza value. Static
 * lookups find a constant from its code (fromValue, fromObject), its display name (fromName,
 * exists) or a model class or instance (fromClassType, fromInstance). When nothing matches, they
 * fall back to ENTIDADE_NAO_ENCONTRADA, to null or to its code 0. Only constants whose visivel is
 * TRUE are turned into ModeloDTO code/name pairs by the listing and getEntidade methods, so hidden
 * constants can be resolved internally but are never offered for selection. Every lookup scans
 * values() in declaration order, so the constant declared first wins when two share a class or a
 * name.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.comum.EntidadeException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.ObjetoJsonVazio;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.Agenda;
import br.com.norterel.modelo.erp.adm.AtividadeVenda;
import br.com.norterel.modelo.erp.adm.Catalogo;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;
import br.com.norterel.modelo.erp.adm.Contabilista;
import br.com.norterel.modelo.erp.adm.Custo;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegra;
import br.com.norterel.modelo.erp.adm.CustoGrupo;
import br.com.norterel.modelo.erp.adm.CustoMovimento;
import br.com.norterel.modelo.erp.adm.Deposito;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;
import br.com.norterel.modelo.erp.adm.Empresa;
import br.com.norterel.modelo.erp.adm.EmpresaGrupo;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupo;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaContato;
import br.com.norterel.modelo.erp.adm.PrioridadeAtividade;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.ProdutoGrupo;
import br.com.norterel.modelo.erp.adm.SituacaoAtividade;
import br.com.norterel.modelo.erp.adm.TabelaPreco;
import br.com.norterel.modelo.erp.adm.TipoAtividade;
import br.com.norterel.modelo.erp.adm.TipoDocumento;
import br.com.norterel.modelo.erp.adm.TipoEmail;
import br.com.norterel.modelo.erp.adm.TipoEndereco;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.TipoTelefone;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.adm.Turno;
import br.com.norterel.modelo.erp.adm.UnidadeMedida;
import br.com.norterel.modelo.erp.adm.reduzido.CatalogoR;
import br.com.norterel.modelo.erp.adm.reduzido.CentroResultadoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.CertificadoDigitalR;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EmpresaR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoModeloR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaContatoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoModeloR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoRR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.TipoDocumentoR;
import br.com.norterel.modelo.erp.adm.reduzido.TipoEmailR;
import br.com.norterel.modelo.erp.adm.reduzido.TipoTelefoneR;
import br.com.norterel.modelo.erp.adm.reduzido.TurnoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.compra.Comprador;
import br.com.norterel.modelo.erp.compra.CompradorGrupo;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.CotacaoFornecedor;
import br.com.norterel.modelo.erp.compra.CotacaoItem;
import br.com.norterel.modelo.erp.compra.CotacaoProposta;
import br.com.norterel.modelo.erp.compra.CotacaoPropostaItem;
import br.com.norterel.modelo.erp.compra.CotacaoPropostaPagamento;
import br.com.norterel.modelo.erp.compra.ListaProduto;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItem;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoPagamento;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoTituloReceber;
import br.com.norterel.modelo.erp.compra.NFEntradaItem;
import br.com.norterel.modelo.erp.compra.NFEntradaPagamento;
import br.com.norterel.modelo.erp.compra.NFEntradaTituloPagar;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.PedidoCompraItem;
import br.com.norterel.modelo.erp.compra.PedidoCompraPagamento;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItem;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraPagamento;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorGrupoR;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.compra.reduzido.CotacaoItemR;
import br.com.norterel.modelo.erp.compra.reduzido.CotacaoR;
import br.com.norterel.modelo.erp.contabil.Utilizacao;
import br.com.norterel.modelo.erp.contabil.reduzido.UtilizacaoR;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoria;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.InventarioContagem;
import br.com.norterel.modelo.erp.estoque.InventarioEncerramento;
import br.com.norterel.modelo.erp.estoque.InventarioEncerramentoAcerto;
import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoria;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterial;
import br.com.norterel.modelo.erp.estoque.Transferencia;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.Banco;
import br.com.norterel.modelo.erp.financeiro.BandeiraCartao;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.CentroResultado;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoGrupo;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.Conta;
import br.com.norterel.modelo.erp.financeiro.ContaGerencial;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceiraItem;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.FormaPagamento;
import br.com.norterel.modelo.erp.financeiro.OperadoraCartao;
import br.com.norterel.modelo.erp.financeiro.Pagamento;
import br.com.norterel.modelo.erp.financeiro.PlanoContaGerencial;
import br.com.norterel.modelo.erp.financeiro.PlanoOrcamentario;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.SaidaFinanceira;
import br.com.norterel.modelo.erp.financeiro.SaidaFinanceiraItem;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloPagarPagamento;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.TituloReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceira;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceiraItemEntrada;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceiraItemSaida;
import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoGrupoRR;
import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoRR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoRR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoContaGerencialR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoContaGerencialRR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.RecebimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.TituloPagarR;
import br.com.norterel.modelo.erp.financeiro.reduzido.TituloReceberR;
import br.com.norterel.modelo.erp.fiscal.DFParametro;
import br.com.norterel.modelo.erp.fiscal.DFSequencia;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfNfe;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfe;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeEvento;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeNfe;
import br.com.norterel.modelo.erp.fiscal.Ecf;
import br.com.norterel.modelo.erp.fiscal.EquipamentoCFe;
import br.com.norterel.modelo.erp.fiscal.EquipamentoPOS;
import br.com.norterel.modelo.erp.fiscal.Exportacao;
import br.com.norterel.modelo.erp.fiscal.TributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.Tributo;
import br.com.norterel.modelo.erp.fiscal.TributoAtributo;
import br.com.norterel.modelo.erp.fiscal.TributoCombinacao;
import br.com.norterel.modelo.erp.fiscal.TributoConfiguracao;
import br.com.norterel.modelo.erp.fiscal.TributoTributoAtributo;
import br.com.norterel.modelo.erp.fiscal.reduzido.ModeloDFR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributacaoGrupoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoAtributoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoCombinacaoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoConfiguracaoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoTributoAtributoR;
import br.com.norterel.modelo.erp.integracao.AgendamentoIntegracao;
import br.com.norterel.modelo.erp.integracao.FilaMQ;
import br.com.norterel.modelo.erp.integracao.InstalacaoLocal;
import br.com.norterel.modelo.erp.integracao.ServidorMQ;
import br.com.norterel.modelo.erp.integracao.reduzido.InstalacaoLocalR;
import br.com.norterel.modelo.erp.manufatura.AreaProducao;
import br.com.norterel.modelo.erp.manufatura.Atividade;
import br.com.norterel.modelo.erp.manufatura.Calendario;
import br.com.norterel.modelo.erp.manufatura.CentroTrabalho;
import br.com.norterel.modelo.erp.manufatura.GrupoOperador;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.Maquina;
import br.com.norterel.modelo.erp.manufatura.Operador;
import br.com.norterel.modelo.erp.manufatura.OrdemProducao;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoItem;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoItemEntrada;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoItemSaida;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoMovimento;
import br.com.norterel.modelo.erp.manufatura.RecursoProdutivo;
import br.com.norterel.modelo.erp.manufatura.RoteiroProducao;
import br.com.norterel.modelo.erp.pos.Ambiente;
import br.com.norterel.modelo.erp.pos.Atendimento;
import br.com.norterel.modelo.erp.pos.Impressora;
import br.com.norterel.modelo.erp.pos.Sessao;
import br.com.norterel.modelo.erp.pos.SessaoMovimento;
import br.com.norterel.modelo.erp.pos.SessaoValor;
import br.com.norterel.modelo.erp.pos.reduzido.AtendimentoR;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuario;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuarioPermissao;
import br.com.norterel.modelo.erp.seguranca.Perfil;
import br.com.norterel.modelo.erp.seguranca.Usuario;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.sistema.Dispositivo;
import br.com.norterel.modelo.erp.sistema.EntidadeSequencia;
import br.com.norterel.modelo.erp.sistema.Integrador;
import br.com.norterel.modelo.erp.sistema.ModeloImpressao;
import br.com.norterel.modelo.erp.sistema.ModeloImpressaoConfiguracao;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizado;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoGrupo;
import br.com.norterel.modelo.erp.sistema.Upload;
import br.com.norterel.modelo.erp.sistema.UploadGrupo;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.modelo.erp.sistema.reduzido.FilaMQR;
import br.com.norterel.modelo.erp.sistema.reduzido.ServidorMQR;
import br.com.norterel.modelo.erp.uniao.Bairro;
import br.com.norterel.modelo.erp.uniao.Cep;
import br.com.norterel.modelo.erp.uniao.Cest;
import br.com.norterel.modelo.erp.uniao.Cfop;
import br.com.norterel.modelo.erp.uniao.Cnae;
import br.com.norterel.modelo.erp.uniao.Continente;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.Cstipi;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;
import br.com.norterel.modelo.erp.uniao.Fecop;
import br.com.norterel.modelo.erp.uniao.GeneroItem;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.modelo.erp.uniao.Moeda;
import br.com.norterel.modelo.erp.uniao.Municipio;
import br.com.norterel.modelo.erp.uniao.NaturezaJuridica;
import br.com.norterel.modelo.erp.uniao.Ncm;
import br.com.norterel.modelo.erp.uniao.OrigemMercadoria;
import br.com.norterel.modelo.erp.uniao.Pais;
import br.com.norterel.modelo.erp.uniao.Regiao;
import br.com.norterel.modelo.erp.uniao.SimpProduto;
import br.com.norterel.modelo.erp.uniao.Tipi;
import br.com.norterel.modelo.erp.uniao.Uf;
import br.com.norterel.modelo.erp.uniao.WebServiceDFeAutorizador;
import br.com.norterel.modelo.erp.uniao.reduzido.CnaeR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.uniao.reduzido.NaturezaJuridicaR;
import br.com.norterel.modelo.erp.uniao.reduzido.NcmR;
import br.com.norterel.modelo.erp.venda.Campanha;
import br.com.norterel.modelo.erp.venda.ComissaoDistribuicaoEstrutura;
import br.com.norterel.modelo.erp.venda.ComissaoLiberacao;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.modelo.erp.venda.ComissaoRegra;
import br.com.norterel.modelo.erp.venda.Concorrente;
import br.com.norterel.modelo.erp.venda.CotacaoVenda;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItem;
import br.com.norterel.modelo.erp.venda.CotacaoVendaPagamento;
import br.com.norterel.modelo.erp.venda.CotacaoVendaTituloReceber;
import br.com.norterel.modelo.erp.venda.EncerramentoMotivo;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.EntregaVendaItem;
import br.com.norterel.modelo.erp.venda.EntregaVendaPagamento;
import br.com.norterel.modelo.erp.venda.EtapaMontagem;
import br.com.norterel.modelo.erp.venda.FonteOportunidade;
import br.com.norterel.modelo.erp.venda.Modalidade;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.NFSaidaItemComissao;
import br.com.norterel.modelo.erp.venda.NFSaidaItemComissaoPessoa;
import br.com.norterel.modelo.erp.venda.NFSaidaPagamento;
import br.com.norterel.modelo.erp.venda.NFSaidaTituloReceber;
import br.com.norterel.modelo.erp.venda.NivelAmeaca;
import br.com.norterel.modelo.erp.venda.NivelInteresse;
import br.com.norterel.modelo.erp.venda.NivelProgresso;
import br.com.norterel.modelo.erp.venda.Oportunidade;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.modelo.erp.venda.PedidoVendaPagamento;
import br.com.norterel.modelo.erp.venda.PedidoVendaTituloReceber;
import br.com.norterel.modelo.erp.venda.PrecoRegra;
import br.com.norterel.modelo.erp.venda.Vendedor;
import br.com.norterel.modelo.erp.venda.VendedorGrupo;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.NFSaidaR;
import br.com.norterel.modelo.erp.venda.reduzido.PedidoVendaR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorGrupoR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.modelo.pos.pos.AuditoriaPOS;
import br.com.norterel.modelo.pos.pos.Ocupacao;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemR;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Arrays.asList;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum EntidadeEnum {

    /**
     * This is the fallback for unknown input, with code 0. fromValue, fromValueIntegracao and
     * fromName return it, and getEntidadeOrDefault and fromInstance reuse its code and name. It is
     * hidden, so it is never listed, and getEntidade(0) throws.
     */
    ENTIDADE_NAO_ENCONTRADA(0, "ENTIDADE NÃO ENCONTRADA", ObjetoJsonVazio.class, FALSE),

    // Administracao
    EMPRESA_GRUPO(100, "Grupo de Empresa", asList(EmpresaGrupo.class, EmpresaGrupoR.class), TRUE),
    /**
     * Within an area, header entities step by 100 in that area's own range, and dependent records
     * take the header's code plus a small offset. For example, NOTA_FISCAL_ENTRADA is 300700, and
     * its item, payment and título entries are 300701, 300702 and 300703.
     */
    ESTABELECIMENTO_GRUPO(200, "Grupo de Estabelecimento", asList(EstabelecimentoGrupo.class, EstabelecimentoGrupoR.class), TRUE),
    EMPRESA(300, "Empresa", asList(Empresa.class, EmpresaR.class), TRUE),
    /**
     * The first class, Estabelecimento, becomes clazz and is matched by the identity pass of
     * fromClassType. EstabelecimentoR and EstabelecimentoRR are only reached by the second pass
     * over the classes list, and both still resolve to this constant.
     */
    ESTABELECIMENTO(400, "Estabelecimento", asList(Estabelecimento.class, EstabelecimentoR.class, EstabelecimentoRR.class), TRUE),
    CATALOGO(500, "Catalogo", asList(Catalogo.class, CatalogoR.class), TRUE),
    PRODUTO_GRUPO(600, "Grupo de Produto", asList(ProdutoGrupo.class, ProdutoGrupoR.class, ProdutoGrupoModeloR.class), TRUE),
    DEPOSITO(700, "Deposito", asList(Deposito.class, DepositoR.class), TRUE),
    TABELA_PRECO(900, "Tabela de Preço", asList(TabelaPreco.class, TabelaPrecoR.class), TRUE),
    UNIDADE_MEDIDA(1000, "Unidade de Medida", asList(UnidadeMedida.class, UnidadeMedidaR.class), TRUE),
    TURNO(1100, "Turno", asList(Turno.class, TurnoR.class), TRUE),
    TIPO_DOCUMENTO(1200, "Tipo de Documento", asList(TipoDocumento.class, TipoDocumentoR.class), TRUE),
    TIPO_EMAIL(1300, "Tipo de Email", asList(TipoEmail.class, TipoEmailR.class), TRUE),
    /**
     * The single-class constructor leaves classes null, so fromClassType can resolve this entry
     * only when it is given exactly TipoEndereco.class.
     */
    TIPO_ENDERECO(1400, "Tipo de Endereço", TipoEndereco.class, TRUE),
    TIPO_TELEFONE(1500, "Tipo de Telefone", asList(TipoTelefone.class, TipoTelefoneR.class), TRUE),
    /**
     * CotacaoFornecedor sits in this list, so fromClassType(CotacaoFornecedor.class) returns
     * PESSOA (1600), even though the class belongs to the compra package and no compra constant
     * holds it.
     */
    PESSOA(1600, "Pessoa", asList(Pessoa.class, PessoaR.class, CotacaoFornecedor.class), TRUE),
    PRODUTO(1700, "Produto", asList(Produto.class, ProdutoR.class, ProdutoRR.class), TRUE),
    /**
     * Code 1701 sits right after PRODUTO but is hidden. fromValue(1701) finds it, while
     * listarTodos omits it and getEntidade(1701) throws EntidadeException.
     */
    PRODUTOCTRL(1701, "ProdutoCtrl", ProdutoCtrl.class, FALSE),
    OPERACAO(1800, "Operação", asList(Operacao.class, OperacaoR.class, OperacaoRR.class, OperacaoModeloR.class), TRUE),
    CERTIFICADO_DIGITAL(1900, "Certificado Digital", asList(CertificadoDigital.class, CertificadoDigitalR.class), TRUE),
    TIPO_FRETE(2000, "Tipo de Frete", TipoFrete.class, TRUE),
    TRANSPORTADOR(2100, "Transportador", Transportador.class, TRUE),
    PESSOA_CONTATO(2200, "Pessoa Contato", asList(PessoaContato.class, PessoaContatoR.class), TRUE),
    CUSTO(2300, "Custo", Custo.class, TRUE),
    CUSTO_GRUPO(2400, "Grupo de Custo", CustoGrupo.class, TRUE),
    CUSTO_AVALIACAO_REGRA(2500, "Regra do Custo de Avaliação", CustoAvaliacaoRegra.class, TRUE),
    CUSTO_MOVIMENTO(2600, "Custo Movimento", CustoMovimento.class, TRUE),
    DESPESA_ADICIONAL(2700, "Despesa Adicional", DespesaAdicional.class, TRUE),
    CONTABILISTA(2800, "Contabilista", Contabilista.class, TRUE),
    PRIORIDADE_ATIVIDADE(2900, "Prioridade Atividade", PrioridadeAtividade.class, TRUE),
    SITUACAO_ATIVIDADE(3000, "Situação Atividade", SituacaoAtividade.class, TRUE),
    TIPO_ATIVIDADE(3100, "Tipo Atividade", TipoAtividade.class, TRUE),
    AGENDA(3200, "Agenda", Agenda.class, TRUE),


    // Uniao
    MOEDA(100000, "Moeda", asList(Moeda.class, MoedaR.class), TRUE),
    CNAE(100100, "Cnae", asList(Cnae.class, CnaeR.class), TRUE),
    NCM(100200, "Ncm", asList(Ncm.class, NcmR.class), TRUE),
    CEST(100300, "Cest", Cest.class, TRUE),
    CFOP(100400, "Cfop", Cfop.class, TRUE),
    SIMP_PRODUTO(100500, "Simp Produto", SimpProduto.class, TRUE),
    GENERO_ITEM(100600, "Genero Item", GeneroItem.class, TRUE),
    ORIGEM_MERCADORIA(100700, "Origem Mercadoria", OrigemMercadoria.class, TRUE),
    NATUREZA_JURIDICA(100800, "Natureza Jurídica", asList(NaturezaJuridica.class, NaturezaJuridicaR.class), TRUE),
    ENQUADRAMENTO_LEGAL_IPI(100900, "Enquadramento Legal IPI", EnquadramentoLegalIpi.class, TRUE),
    TIPI(101000, "Tipi", Tipi.class, TRUE),
    FECOP(101100, "Fecop", Fecop.class, TRUE),
    MODELO_DF(101200, "Modelo Documento Fiscal", asList(ModeloDF.class, ModeloDFR.class), TRUE),
    CST_ICMS(101300, "Cst Icms", Csticms.class, TRUE),
    CST_IPI(101400, "Cst Ipi", Cstipi.class, TRUE),
    CST_PIS(101500, "Cst Pis", CstPis.class, TRUE),
    CST_COFINS(101600, "Cst Cofins", CstCofins.class, TRUE),
    WEB_SERVICE_DFE_AUTORIZADOR(101610, "Web service dfe autorizador", WebServiceDFeAutorizador.class, TRUE),
    /**
     * Continente through Cep are hidden. They resolve by code, name and class, but none of the
     * listing methods returns them.
     */
    CONTINENTE(101700, "Continente", Continente.class, FALSE),
    PAIS(101800, "Pais", Pais.class, FALSE),
    REGIAO(101900, "Região", Regiao.class, FALSE),
    UF(102000, "Uf", Uf.class, FALSE),
    MUNICIPIO(102100, "Município", Municipio.class, FALSE),
    BAIRRO(102200, "Bairro", Bairro.class, FALSE),
    CEP(102300, "Cep", Cep.class, FALSE),

    // Estoque
    ENTRADA_MERCADORIA(200000, "Entrada de Mercadoria", EntradaMercadoria.class, TRUE),
    /**
     * Only the code is set here, so nome, clazz, classes, visivel and natureza stay null, and
     * apelido keeps its default "Manual". getNome() returns null, and fromName can never match
     * this constant.
     */
    ENTRADA_MERCADORIA_ITEM(200001),
    SAIDA_MERCADORIA(200100, "Saída de Mercadoria", SaidaMercadoria.class, TRUE),
    SAIDA_MERCADORIA_ITEM(200101),
    TRANSFERENCIA(200200, "Transferencia", Transferencia.class, TRUE),
    TRANSFERENCIA_ENTRADA(200201),
    TRANSFERENCIA_SAIDA(200203),
    INVENTARIO(200300, "Inventário (Lançamento)", Inventario.class, TRUE),
    INVENTARIO_CONTAGEM(200301, "Inventário (Contagem)", InventarioContagem.class, TRUE),
    /**
     * The three-argument constructor sets visivel to FALSE, so this entry is hidden while
     * INVENTARIO and INVENTARIO_CONTAGEM next to it are listed.
     */
    INVENTARIO_ENCERRAMENTO(200302, "Inventário (Encerramento)", InventarioEncerramento.class),
    INVENTARIO_ENCERRAMENTO_ACERTO(200303, "Inventário (Encerramento/Acerto)", InventarioEncerramentoAcerto.class),
    PRODUTO_ESTOQUE_MOVIMENTO(200400, "Produto Estoque Movimento", ProdutoEstoqueMovimento.class, TRUE),
    SOLICITACAO_MATERIAL(200500, "Solicitação de Material", SolicitacaoMaterial.class, TRUE),
    SOLICITACAO_MATERIAL_ITEM(200501),

    // Compra
    LISTA_PRODUTO(300000, "Lista de Produto", ListaProduto.class, TRUE),
    COMPRADOR_GRUPO(300100, "Grupo Comprador", asList(CompradorGrupo.class, CompradorGrupoR.class), TRUE),
    COMPRADOR(300200, "Comprador", asList(Comprador.class, CompradorR.class), TRUE),
    COTACAO(300300, "Cotação (Oferta)", asList(Cotacao.class, CotacaoR.class), TRUE),
    /**
     * No visibility argument means hidden. The list still makes CotacaoItemR.class resolve here
     * through the second pass of fromClassType.
     */
    COTACAO_ITEM(300301, "Cotação Item", asList(CotacaoItem.class, CotacaoItemR.class)),
    COTACAO_PROPOSTA(300400, "Cotação (Proposta)", CotacaoProposta.class, TRUE),
    COTACAO_PROPOSTA_ITEM(300401, "Cotação Proposta Item", CotacaoPropostaItem.class),
    COTACAO_PROPOSTA_PAGAMENTO(300402, "Cotação Proposta Pagamento", CotacaoPropostaPagamento.class),
    PEDIDO_COMPRA(300500, "Pedido de Compra", PedidoCompra.class, TRUE),
    PEDIDO_COMPRA_ITEM(300501, "Pedido de Compra Item", PedidoCompraItem.class),
    PEDIDO_COMPRA_PAGAMENTO(300502, "Pedido de Compra Pagamento", PedidoCompraPagamento.class),
    RECEBIMENTO_COMPRA(300600, "Recebimento de Compra", RecebimentoCompra.class, TRUE),
    RECEBIMENTO_COMPRA_ITEM(300601, "Recebimento de Compra Item", RecebimentoCompraItem.class),
    RECEBIMENTO_COMPRA_PAGAMENTO(300602, "Recebimento de Compra Pagamento", RecebimentoCompraPagamento.class),
    /**
     * The apelido "NFEntrada" replaces the default "Manual" that every constant built without an
     * alias carries.
     */
    NOTA_FISCAL_ENTRADA(300700, "Nota Fiscal de Entrada", "NFEntrada", NFEntrada.class, TRUE),
    NOTA_FISCAL_ENTRADA_ITEM(300701, "Nota Fiscal de Entrada Item", NFEntradaItem.class),
    NOTA_FISCAL_ENTRADA_PAGAMENTO(300702, "Nota Fiscal de Entrada Pagamento", NFEntradaPagamento.class),
    NOTA_FISCAL_ENTRADA_PAGAMENTO_TITULO_PAGAR(300703, "Nota Fiscal de Entrada Título a Pagar", NFEntradaTituloPagar.class),
    NOTA_FISCAL_ENTRADA_DEVOLUCAO(300800, "Nota Fiscal de Devolução", "NFDevolucao", NFEntradaDevolucao.class, TRUE),
    NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM(300801, "Nota Fiscal de Devolução Item", NFEntradaDevolucaoItem.class),
    NOTA_FISCAL_ENTRADA_DEVOLUCAO_PAGAMENTO(300802, "Nota Fiscal de Devolução Pagamento", NFEntradaDevolucaoPagamento.class),
    NOTA_FISCAL_ENTRADA_DEVOLUCAO_PAGAMENTO_TITULO_RECEBER(300803, "Nota Fiscal de Devolução Título a Receber", NFEntradaDevolucaoTituloReceber.class),

    // Venda
    MODALIDADE(400000, "Modalidade", asList(Modalidade.class, ModalidadeR.class), TRUE),
    VENDEDOR_GRUPO(400100, "Grupo Vendedor", asList(VendedorGrupo.class, VendedorGrupoR.class), TRUE),
    VENDEDOR(400200, "Vendedor", asList(Vendedor.class, VendedorR.class), TRUE),
    PEDIDO_VENDA(400400, "Pedido de Venda", asList(PedidoVenda.class, PedidoVendaR.class), TRUE),
    /**
     * PedidoVendaItemR comes from the pos.venda package but is listed here, so fromClassType maps
     * it to PEDIDO_VENDA_ITEM (400401).
     */
    PEDIDO_VENDA_ITEM(400401, "Pedido de Venda Item", asList(PedidoVendaItem.class, PedidoVendaItemR.class)),
    PEDIDO_PAGAMENTO_ITEM(400402, "Pedido de Venda Pagamento", PedidoVendaPagamento.class),
    PEDIDO_VENDA_PAGAMENTO_TITULO_RECEBER(400403, "Pedido de Venda Título a Receber", PedidoVendaTituloReceber.class),
    ENTREGA_VENDA(400500, "Entrega da Venda", EntregaVenda.class, TRUE),
    ENTREGA_VENDA_ITEM(400501, "Entrega da Venda Item", EntregaVendaItem.class),
    ENTREGA_VENDA_PAGAMENTO(400502, "Entrega da Venda Pagamento", EntregaVendaPagamento.class),
    NOTA_FISCAL_SAIDA(400600, "Nota Fiscal de Saída", "NFSaida", asList(NFSaida.class, NFSaidaR.class), TRUE),
    NOTA_FISCAL_SAIDA_ITEM(400601, "Nota Fiscal de Saída Item", NFSaidaItem.class),
    NOTA_FISCAL_SAIDA_PAGAMENTO(400602, "Nota Fiscal de Saída Pagamento", NFSaidaPagamento.class),
    NOTA_FISCAL_SAIDA_PAGAMENTO_TITULO_RECEBER(400603, "Nota Fiscal de Saída Título a Receber", NFSaidaTituloReceber.class),
    /**
     * This entry reuses NFSaidaPagamento.class, so fromValue(400604) is the only lookup that
     * returns it. A class lookup stops at the earlier NOTA_FISCAL_SAIDA_PAGAMENTO.
     */
    NOTA_FISCAL_SAIDA_PAGAMENTO_CARTAO(400604, "Nota Fiscal de Saída Pagamento Cartão", NFSaidaPagamento.class),
    PRECO_REGRA(400700, "Regra de Preços", PrecoRegra.class, TRUE),
    ETAPA_MONTAGEM(400800, "Etapas de Montagem", EtapaMontagem.class, TRUE),
    COMISSAO_DISTRIBUICAO_ESTRUTURA(400900, "Distribuição da Estrutura de Comissão", ComissaoDistribuicaoEstrutura.class, TRUE),
    COMISSAO_REGRA(401000, "Regra de Comissão", ComissaoRegra.class, TRUE),
    COMISSAO_MOVIMENTO(401100, "Movimentação de Comissão", ComissaoMovimento.class, TRUE),
    NF_SAIDA_ITEMCOMISSAO(401200, "NF Saida Item Comissao", NFSaidaItemComissao.class, FALSE),
    NF_SAIDA_ITEMCOMISSAOPESSOA(401300, "NF Saida Item Comissao Pessoa", NFSaidaItemComissaoPessoa.class, FALSE),
    COMISSAO_LIBERACAO(401400, "Liberação de Comissão", ComissaoLiberacao.class, TRUE),
    // Cotacao
    COTACAO_VENDA(401500, "Cotação Vendas", Collections.singletonList(CotacaoVenda.class), TRUE),
    COTACAO_VENDA_ITEM(401501, "Cotação Venda Item", Collections.singletonList(CotacaoVendaItem.class)),
    COTACAO_VENDA_PAGAMENTO(401502, "Cotação Venda Pagamento", Collections.singletonList(CotacaoVendaPagamento.class)),
    COTACAO_VENDA_PAGAMENTO_TITULO_RECEBER(401503, "Cotação de Venda Título a Receber", CotacaoVendaTituloReceber.class),
    /**
     * Like 400604 above, this constant is reachable by its code 401504 but not by class lookup.
     */
    COTACAO_VENDA_PAGAMENTO_CARTAO(401504, "Cotação de Venda Pagamento Cartão", CotacaoVendaPagamento.class),
    NIVEL_INTERESSE(401600, "Nível de Interesse", Collections.singletonList(NivelInteresse.class), TRUE),
    NIVEL_PROGRESSO(401700, "Nível de Progresso", Collections.singletonList(NivelProgresso.class), TRUE),
    CONCORRENTE(401800, "Concorrente", Collections.singletonList(Concorrente.class), TRUE),
    NIVEL_AMEACA(401900, "Nível de Ameaça", Collections.singletonList(NivelAmeaca.class), TRUE),
    ENCERRAMENTO_MOTIVO(402000, "Motivo do Encerramento", Collections.singletonList(EncerramentoMotivo.class), TRUE),
    FONTE_OPORTUNIDADE(402100, "Fonte da Oportunidade", Collections.singletonList(FonteOportunidade.class), TRUE),
    CAMPANHA(402200, "Campanha", Collections.singletonList(Campanha.class), TRUE),
    /**
     * The nome "Atividade" also belongs to ATIVIDADE (501300). fromName("Atividade") and exists
     * return this earlier constant, while listarTodos shows both entries under the same name with
     * different codes.
     */
    ATIVIDADE_VENDAS(402300, "Atividade", Collections.singletonList(AtividadeVenda.class), TRUE),
    OPORTUNIDADE(402400, "Oportunidade", Collections.singletonList(Oportunidade.class), TRUE),

    // Operacoes na Producao
    LISTA_MATERIAL(500000, "Lista de Material", ListaMaterial.class, TRUE),
    OPERADOR(500100, "Operador", Operador.class, TRUE),
    OPERADOR_GRUPO(500200, "Grupo Operador", GrupoOperador.class, TRUE),
    MAQUINA(500300, "Máquina", Maquina.class, TRUE),
    AREA_PRODUCAO(500400, "Área de Produção", AreaProducao.class, TRUE),
    CALENDARIO(500500, "Calendário", Calendario.class, TRUE),
    RECURSO_PRODUTIVO(500600, "Recurso Produtivo", RecursoProdutivo.class, TRUE),
    ROTEIRO_PRODUCAO(500700, "Roteiro de Produção", RoteiroProducao.class, TRUE),
    CENTRO_TRABALHO(500800, "Centro de Trabalho", CentroTrabalho.class, TRUE),
    ORDEM_PRODUCAO(500900, "Ordem de Produção", OrdemProducao.class, TRUE),
    /**
     * Production item entries step by 100 (501000, 501100, 501200) instead of taking +1 offsets
     * under ORDEM_PRODUCAO, and each is visible on its own.
     */
    ORDEM_PRODUCAO_ITEM(501000, "Item da Ordem de Produção", OrdemProducaoItem.class, TRUE),
    ORDEM_PRODUCAO_ITEM_ENTRADA(501100, "Item de Entrada da Ordem de Produção", OrdemProducaoItemEntrada.class, TRUE),
    /**
     * Has its own class, distinct from ORDEM_PRODUCAO_ITEM_ENTRADA declared just above, so
     * fromClassType resolves each item type to its own constant.
     */
    ORDEM_PRODUCAO_ITEM_SAIDA(501200, "Item de Saída da Ordem de Produção", OrdemProducaoItemSaida.class, TRUE),
    ATIVIDADE(501300, "Atividade", Atividade.class, TRUE),
    ORDEM_PRODUCAO_MOVIMENTO(501400, "Ordem Producão Movimento", OrdemProducaoMovimento.class, TRUE),
    // Pos
    IMPRESSORA(600000, "Impressora", Impressora.class, TRUE),
    AMBIENTE(600100, "Ambiente", Ambiente.class, TRUE),
    ATENDIMENTO(600200, "Atendimento", asList(Atendimento.class, AtendimentoR.class), TRUE),
    SESSAO(600300, "Sessão", Sessao.class, TRUE),
    /**
     * No visibility argument, so the session's value and movement records stay hidden, and only
     * SESSAO is listed.
     */
    SESSAO_VALOR(600301, "Valor da Sessão", SessaoValor.class),
    SESSAO_MOVIMENTO(600302, "Movimento da Sessão", SessaoMovimento.class),
    /**
     * Ocupacao comes from the pos.pos package and is hidden, so it resolves by code or class but
     * is never listed.
     */
    OCUPACAO(600400, "Ocupação", Ocupacao.class, FALSE),
    AUDITORIA_POS(600500, "Auditoria POS", AuditoriaPOS.class, TRUE),

    // Financeiro
    FORMA_PAGAMENTO(700000, "Forma de Pagamento", asList(FormaPagamento.class, FormaPagamentoR.class, FormaPagamentoRR.class), TRUE),
    PLANO_PAGAMENTO(700100, "Plano de Pagamento", asList(PlanoPagamento.class, PlanoPagamentoR.class), TRUE),
    BANCO(700200, "Banco", Banco.class, TRUE),
    CENTRO_RESULTADO_GRUPO(700300, "Grupo de Centro de Resultado", asList(CentroResultadoGrupo.class, CentroResultadoGrupoR.class, CentroResultadoGrupoRR.class), TRUE),
    PLANO_CONTA_GERENCIAL(700400, "Plano de Conta Gerencial", asList(PlanoContaGerencial.class, PlanoContaGerencialR.class, PlanoContaGerencialRR.class), TRUE),
    CONTA(700500, "Conta", asList(Conta.class, ContaR.class), TRUE),
    PLANO_ORCAMENTARIO(700600, "Plano Orçamentário", PlanoOrcamentario.class, TRUE),
    TITULO_RECEBER(700700, "Título Receber", asList(TituloReceber.class, TituloReceberR.class), TRUE),
    /**
     * The four-argument form with an Integer selects the natureza constructor, which also hides
     * the entry. The natureza is read from NaturezaEnum.ENTRADA while this enum is being
     * initialised.
     */
    TITULO_RECEBER_RECEBIMENTO(700701, "Título Recebimento", TituloReceberRecebimento.class, NaturezaEnum.ENTRADA.getValue()),
    /**
     * This uses the list constructor that carries both visibility and natureza, so RECEBIMENTO is
     * listed and shares the ENTRADA natureza with TITULO_RECEBER_RECEBIMENTO.
     */
    RECEBIMENTO(700800, "Recebimento", asList(Recebimento.class, RecebimentoR.class), TRUE, NaturezaEnum.ENTRADA.getValue()),
    TITULO_PAGAR(700900, "Título Pagar", asList(TituloPagar.class, TituloPagarR.class), TRUE),
    /**
     * This is the SAIDA counterpart of 700701. It is hidden, and its natureza comes from
     * NaturezaEnum.SAIDA.
     */
    TITULO_PAGAR_PAGAMENTO(700901, "Título Pagamento", TituloPagarPagamento.class, NaturezaEnum.SAIDA.getValue()),
    /**
     * This is the SAIDA counterpart of RECEBIMENTO. It is visible and carries the same natureza as
     * TITULO_PAGAR_PAGAMENTO.
     */
    PAGAMENTO(701000, "Pagamento", asList(Pagamento.class, PagamentoR.class), TRUE, NaturezaEnum.SAIDA.getValue()),
    RESULTADO_DIMENSAO(701100, "Resultado de Dimensão", Collections.singletonList(ResultadoDimensao.class), TRUE),
    RESULTADO_DISTRIBUICAO_REGRA(701200, "Distribuição de Regra de Resultado", Collections.singletonList(ResultadoDistribuicaoRegra.class), TRUE),
    CONTA_GERENCIAL(701300, "Conta Gerencial", asList(ContaGerencial.class, ContaGerencialR.class), TRUE),
    /**
     * Although its code has the +1 child offset of CONTA_GERENCIAL, this movement is built
     * visible, so it is listed and accepted by getEntidade(701301).
     */
    CONTA_GERENCIAL_MOVIMENTO(701301, "Conta Gerencial Movimento", Collections.singletonList(ContaGerencialMovimento.class), TRUE),
    CENTRO_RESULTADO(701400, "Centro Resultado", asList(CentroResultado.class, CentroResultadoR.class, CentroResultadoRR.class), TRUE),
    CENTRO_RESULTADO_MOVIMENTO(701401, "Centro Resultado Movimento", Collections.singletonList(CentroResultadoMovimento.class), TRUE),
    FINANCEIRO_MOVIMENTO(701500, "Financeiro Movimento", Collections.singletonList(FinanceiroMovimento.class), TRUE),
    BANDEIRA_CARTAO(701600, "Bandeira Cartão", Collections.singletonList(BandeiraCartao.class), TRUE),
    OPERADORA_CARTAO(701700, "Operadora Cartão", Collections.singletonList(OperadoraCartao.class), TRUE),
    CARTAO_RECEBER(701800, "Cartão a Receber", Collections.singletonList(CartaoReceber.class), TRUE),
    ENTRADA_FINANCEIRA(701900, "Entrada Financeira", Collections.singletonList(EntradaFinanceira.class), TRUE),
    ENTRADA_FINANCEIRA_ITEM(701901, "Entrada Financeira Item", EntradaFinanceiraItem.class),
    SAIDA_FINANCEIRA(702000, "Saída Financeira", Collections.singletonList(SaidaFinanceira.class), TRUE),
    SAIDA_FINANCEIRA_ITEM(702001, "Saída Financeira Item", SaidaFinanceiraItem.class),
    TRANSFERENCIA_FINANCEIRA(702100, "Transferência Financeira", Collections.singletonList(TransferenciaFinanceira.class), TRUE),
    TRANSFERENCIA_FINANCEIRA_ITEM_ENTRADA(702101, "Transferência de Entrada", TransferenciaFinanceiraItemEntrada.class),
    TRANSFERENCIA_FINANCEIRA_ITEM_SAIDA(702102, "Transferência de Saída", TransferenciaFinanceiraItemSaida.class),

    // Tributacao
    ECF(800000, "Ecf", Ecf.class, TRUE),
    EQUIPAMENTO_CFE(800100, "Equipamento Cfe", EquipamentoCFe.class, TRUE),
    TRIBUTACAO_GRUPO(800200, "Grupo Tributação", asList(TributacaoGrupo.class, TributacaoGrupoR.class), TRUE),
    TRIBUTO_ATRIBUTO(800300, "Tributo Atributo", asList(TributoAtributo.class, TributoAtributoR.class), TRUE),
    TRIBUTO(800400, "Tributo", asList(Tributo.class, TributoR.class), TRUE),
    TRIBUTO_CONFIGURACAO(800500, "Configuração Tributo", asList(TributoConfiguracao.class, TributoConfiguracaoR.class), TRUE),
    TRIBUTO_COMBINACAO(800600, "Combinação Tributo", asList(TributoCombinacao.class, TributoCombinacaoR.class), TRUE),
    SEQUENCIA_DOCUMENTO_FISCAL(800700, "Sequência Documento Fiscal", DFSequencia.class, TRUE),
    PARAMETRO_DOCUMENTO_FISCAL(800800, "Parâmentro Documento Fiscal", DFParametro.class, TRUE),
    DFNFE(800900, "Nota Fiscal Eletrônica", DfNfe.class, TRUE),
    TRIBUTO_TRIBUTOATRIBUTO(801000, "Tributo TributoAtributo", asList(TributoTributoAtributo.class, TributoTributoAtributoR.class), TRUE),
    /**
     * DfNfe appears in this list, but DFNFE above has DfNfe as its clazz, so the identity pass
     * returns DFNFE first. DF is only returned for Df.class.
     */
    DF(801100, "Documento Fiscal", asList(Df.class, DfNfe.class), TRUE),
    EQUIPAMENTO_POS(801200, "Equipamento POS", EquipamentoPOS.class, TRUE),
    EXPORTACAO(801300, "Exportação", Exportacao.class, TRUE),
    /**
     * The apelido "MDE" is shared by this constant and its event and NFe entries, so the alias
     * does not identify a single constant.
     */
    DISTRIBUICAO_DFE(801400, "Distribuição Dfe", "MDE", DistribuicaoDfe.class, TRUE),
    /**
     * Holds its own class, distinct from DISTRIBUICAO_DFE_NFE below, so a lookup on either class
     * returns its own constant.
     */
    DISTRIBUICAO_DFE_EVENTO(801401, "Distribuição Dfe Evento", "MDE", DistribuicaoDfeEvento.class, FALSE),
    DISTRIBUICAO_DFE_NFE(801402, "Distribuição Dfe NFe", "MDE", DistribuicaoDfeNfe.class, FALSE),


    //Contabil
    UTILIZAÇÃO(900000, "Utilização", asList(Utilizacao.class, UtilizacaoR.class), TRUE),

    //Seguranca
    USUARIO(1100000, "Usuário", asList(Usuario.class, UsuarioR.class), TRUE),
    PERMISSAO_GRUPO(1100100, "Grupo Permissão", GrupoUsuarioPermissao.class, TRUE),
    /**
     * This is a code-only constant, like ENTRADA_MERCADORIA_ITEM, with null nome, class and
     * visibility.
     */
    AUDITORIA(1100200),
    PERFIL(1100300, "Perfil", Perfil.class, TRUE),
    GRUPO_USUARIO(1100400, "Grupo Usuario", GrupoUsuario.class, TRUE),

    // Integracao
    SERVIDOR(1200100, "Servidor", asList(ServidorMQ.class, ServidorMQR.class), TRUE),
    FILA(1200200, "Fila", asList(FilaMQ.class, FilaMQR.class), TRUE),
    INSTALACAO_LOCAL(1200300, "Instalação Local", asList(InstalacaoLocal.class, InstalacaoLocalR.class), TRUE),
    AGENDAMENTO_INTEGRACAO(1200400, "Agendamento Integração", AgendamentoIntegracao.class, TRUE),

    // Sistema
    SEQUENCIA_ENTIDADE(1300000, "Sequência Entidade", asList(EntidadeSequencia.class, EntidadeSequenciaR.class), TRUE),
    CONFIGURACAO_MODELO_IMPRESSAO(1300100, "Modelo Impressao Configuração", ModeloImpressaoConfiguracao.class, TRUE),
    MODELO_IMPRESSAO(1300200, "Modelo Impressão", ModeloImpressao.class, TRUE),
    RELATORIO_PERSONALIZADO_GRUPO(1300300, "Grupo Relatório Personalizado", RelatorioPersonalizadoGrupo.class, TRUE),
    RELATORIO_PERSONALIZADO(1300400, "Relatório Personalizado", RelatorioPersonalizado.class, TRUE),
    DISPOSITIVO(1300500, "Dispositivo", Dispositivo.class, TRUE),
    /**
     * The three Sistema entries from here on are hidden, so they resolve by code or class but are
     * not listed.
     */
    INTEGRADOR(1300600, "Integrador", Integrador.class, FALSE),
    UPLOAD_GRUPO(1300700, "Upload Grupo", UploadGrupo.class, FALSE),
    UPLOAD(1300800, "Upload", Upload.class, FALSE),;


    /**
     * This is the numeric code that fromValue, fromObject and getEntidade match on. It is widened
     * to Long when placed into a ModeloDTO.
     */
    private int value;
    private String nome;
    /**
     * The field initialiser runs before each constructor body, so every constant keeps "Manual"
     * unless it was built with one of the two constructors that take an apelido.
     */
    private String apelido = "Manual";
    @JsonIgnore
    private Class<?> clazz;
    @JsonIgnore
    private List<Class<?>> classes;
    @JsonIgnore
    private Boolean visivel;
    @JsonIgnore
    private Integer natureza;

    /**
     * Used by the code-only constants. Everything except value and the apelido default stays null,
     * which makes them unlistable and unmatchable by name or by a non-null class.
     */
    EntidadeEnum(int value) {
        this.value = value;
    }

    EntidadeEnum(int value, Class<?> clazz) {
        this.value = value;
        this.clazz = clazz;
        this.visivel = FALSE;
    }

    /**
     * Constants built this way are hidden by default and have no classes list.
     */
    EntidadeEnum(int value, String nome, Class<?> clazz) {
        this.value = value;
        this.nome = nome;
        this.clazz = clazz;
        this.visivel = FALSE;
    }

    /**
     * Sets the natureza and hides the constant. It is chosen only when the fourth argument is an
     * Integer rather than a Boolean.
     */
    EntidadeEnum(int value, String nome, Class<?> clazz, Integer natureza) {
        this.value = value;
        this.nome = nome;
        this.clazz = clazz;
        this.visivel = FALSE;
        this.natureza = natureza;
    }


    /**
     * clazz is taken from index 0, so an empty list would throw while the enum initialises and
     * make the whole type unusable. Constants built this way are hidden.
     */
    EntidadeEnum(int value, String nome, List<Class<?>> classes) {
        this.value = value;
        this.nome = nome;
        this.clazz = classes.get(0);
        this.classes = classes;
        this.visivel = FALSE;
    }

    /**
     * The caller decides visibility explicitly, and classes stays null.
     */
    EntidadeEnum(int value, String nome, Class<?> clazz, Boolean visivel) {
        this.value = value;
        this.nome = nome;
        this.clazz = clazz;
        this.visivel = visivel;
    }

    /**
     * Like the constructor above, but it also overrides the "Manual" alias.
     */
    EntidadeEnum(int value, String nome, String apelido, Class<?> clazz, Boolean visivel) {
        this.value = value;
        this.nome = nome;
        this.apelido = apelido;
        this.clazz = clazz;
        this.visivel = visivel;
    }

    /**
     * The most common form. The first element becomes clazz, the full list is kept for the second
     * pass of fromClassType, and visibility is given by the caller.
     */
    EntidadeEnum(int value, String nome, List<Class<?>> classes, Boolean visivel) {
        this.value = value;
        this.nome = nome;
        this.clazz = classes.get(0);
        this.classes = classes;
        this.visivel = visivel;
    }

    /**
     * List form with a custom alias. It is used for NOTA_FISCAL_SAIDA with apelido "NFSaida".
     */
    EntidadeEnum(int value, String nome, String apelido, List<Class<?>> classes, Boolean visivel) {
        this.value = value;
        this.nome = nome;
        this.apelido = apelido;
        this.clazz = classes.get(0);
        this.classes = classes;
        this.visivel = visivel;
    }

    /**
     * List form with explicit visibility plus a natureza. As elsewhere, index 0 of the list
     * becomes clazz.
     */
    EntidadeEnum(int value, String nome, List<Class<?>> classes, Boolean visivel, Integer natureza) {
        this.value = value;
        this.nome = nome;
        this.clazz = classes.get(0);
        this.classes = classes;
        this.visivel = visivel;
        this.natureza = natureza;
    }


    public int getValue() {
        return value;
    }

    /**
     * This is the Java constant name, for example "NOTA_FISCAL_ENTRADA", and it is serialised as
     * the "codigo" property. fromName does not compare against it, only against nome.
     */
    public String getCodigo() {
        return name();
    }

    /**
     * Returns null for code-only constants such as ENTRADA_MERCADORIA_ITEM and AUDITORIA.
     */
    public String getNome() {
        return nome;
    }

    public String getApelido() {
        return apelido;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Boolean getVisivel() {
        return visivel;
    }

    /**
     * Returns null for constants built from a single class or from a code only, so callers must
     * check before streaming it, as fromClassType does.
     */
    public List<Class<?>> getClasses() {
        return classes;
    }

    /**
     * Non-null only for the four financial constants built with a NaturezaEnum value.
     */
    public Integer getNatureza() {
        return natureza;
    }

    /**
     * Jackson hands the incoming JSON object over as a map. The "value" entry goes through
     * toString and parseInt, so both 300700 and "300700" resolve to NOTA_FISCAL_ENTRADA, and all
     * other keys are ignored. A missing "value" throws NullPointerException, a non-integer text
     * such as "3.0" throws NumberFormatException, and an unknown number yields
     * ENTIDADE_NAO_ENCONTRADA.
     */
    @JsonCreator
    public static EntidadeEnum fromObject(final Map<String, Object> data) {
        final int value = Integer.parseInt(data.get("value").toString());
        return fromValue(value);
    }

    /**
     * This is a linear scan over values(), which copies the array on each call. It returns the
     * first constant with the code, hidden ones included. For example, fromValue(1701) gives
     * PRODUTOCTRL, while fromValue(999) gives ENTIDADE_NAO_ENCONTRADA rather than null.
     */
    public static EntidadeEnum fromValue(int value) {
        for (final EntidadeEnum tipo : EntidadeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        return ENTIDADE_NAO_ENCONTRADA;
    }

    /**
     * The matching and fallback are the same as fromValue, so both give identical results for any
     * code.
     */
    public static EntidadeEnum fromValueIntegracao(int value) {
        for (final EntidadeEnum tipo : EntidadeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        return ENTIDADE_NAO_ENCONTRADA;
    }

    /**
     * First pass: the given class is compared by identity with each constant's clazz. Second pass:
     * each constant's classes list is searched in declaration order. For example, PessoaR.class is
     * not the clazz of any constant, so it reaches the second pass and returns PESSOA. Unlike the
     * code lookups, a class found in neither pass returns null, not ENTIDADE_NAO_ENCONTRADA.
     */
    public static EntidadeEnum fromClassType(Class<?> clazz) {
        // Because order decides, NFSaidaPagamento.class gives NOTA_FISCAL_SAIDA_PAGAMENTO and
        // CotacaoVendaPagamento.class gives COTACAO_VENDA_PAGAMENTO. A null class matches
        // the first constant built without a class, which is ENTRADA_MERCADORIA_ITEM.
        EntidadeEnum entidadeEnum = Arrays.stream(EntidadeEnum.values()).filter(p -> p.getClazz() == clazz).findFirst().orElse(null);
        if (entidadeEnum != null)
            return entidadeEnum;

        // The nonNull filter is needed because single-class and code-only constants have a null
        // classes list, and streaming it would throw.
        return Arrays.stream(EntidadeEnum.values()).filter(p -> Objects.nonNull(p.getClasses()))
                .filter(p -> p.getClasses().stream().anyMatch(c -> c.equals(clazz))).findFirst().orElse(null);
    }

    /**
     * Uses the exact runtime class of the argument, so an instance of a subclass matches no
     * constant and yields 0, the fallback code. A null argument throws NullPointerException from
     * getClass().
     */
    public static Integer fromInstance(EntidadeBase entidade) {
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(entidade.getClass());
        return Objects.nonNull(entidadeEnum) ? entidadeEnum.getValue() : ENTIDADE_NAO_ENCONTRADA.getValue();
    }

    /**
     * Only visible constants qualify. A hidden code such as 1701 throws EntidadeException here
     * even though fromValue(1701) finds PRODUTOCTRL.
     */
    public static ModeloDTO getEntidade(int value) {
        ModeloDTO entidade = getEntidadeBase(value);
        if (Objects.isNull(entidade))
            throw new EntidadeException("Tipo de documento informado não é válido.");
        return entidade;
    }

    /**
     * Same visibility rule as getEntidade, but any miss returns a DTO with code 0 and the fallback
     * name "ENTIDADE NÃO ENCONTRADA" instead of throwing.
     */
    public static ModeloDTO getEntidadeOrDefault(int value) {
        ModeloDTO entidade = getEntidadeBase(value);
        return Objects.nonNull(entidade)
                ? entidade
                : new ModeloDTO(Long.valueOf(ENTIDADE_NAO_ENCONTRADA.getValue()), ENTIDADE_NAO_ENCONTRADA.getNome());
    }

    /**
     * Case-insensitive substring search over visible names. If the term contains "%%", every "%%"
     * is removed first, so "%%fiscal%%" searches for "fiscal" and matches names such as "Nota
     * Fiscal de Entrada". A single "%" is kept and searched literally. An empty term matches every
     * visible constant, and a null term throws. The visivel check comes first, so the null names
     * of code-only constants are never lowercased.
     */
    public static List<ModeloDTO> listarPorNome(String nome) {
        return Arrays.stream(EntidadeEnum.values())
                .filter(f -> f.getVisivel() == TRUE && f.getNome().toLowerCase().contains(nome.contains("%%") ? nome.replace("%%", "").toLowerCase() : nome.toLowerCase()))
                .map(m -> new ModeloDTO(Long.valueOf(m.getValue()), m.getNome()))
                .sorted(Comparator.comparing(ModeloDTO::getNome))
                .collect(Collectors.toList());
    }
    
    /**
     * Returns every visible constant as a code/name DTO, sorted by the DTO name. Entries that
     * share a name, such as the two "Atividade" constants, both appear.
     */
    public static List<ModeloDTO> listarTodos() {
        return Arrays.stream(EntidadeEnum.values())
                .filter(f -> f.getVisivel() == TRUE)
                .map(m -> new ModeloDTO(Long.valueOf(m.getValue()), m.getNome()))
                .sorted(Comparator.comparing(ModeloDTO::getNome))
                .collect(Collectors.toList());
    }

    /**
     * Matches the display name exactly and case-sensitively, for example fromName("Empresa") gives
     * EMPRESA but "empresa" gives ENTIDADE_NAO_ENCONTRADA. Hidden constants are included,
     * code-only ones never match, and a null argument throws NullPointerException.
     */
    public static EntidadeEnum fromName(final String name) {
        for (final EntidadeEnum tipo : EntidadeEnum.values()) {
            if (name.equals(tipo.getNome())) {
                return tipo;
            }
        }
        return ENTIDADE_NAO_ENCONTRADA;
    }

    /**
     * Uses the same exact display-name comparison as fromName, so exists(x) is true precisely when
     * fromName(x) returns something other than the fallback. That fallback's own name "ENTIDADE
     * NÃO ENCONTRADA" also counts as existing.
     */
    public static boolean exists(String value) {
        for (final EntidadeEnum tipo : EntidadeEnum.values()) {
            if (value.equals(tipo.getNome())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the shared core of getEntidade and getEntidadeOrDefault. It takes the first visible
     * constant whose code equals the argument and wraps it as a DTO with a Long code and the name,
     * or returns null so each caller can apply its own miss policy.
     */
    private static ModeloDTO getEntidadeBase(int value) {
        return Arrays.stream(EntidadeEnum.values())
                .filter(f -> f.getVisivel() == TRUE && f.getValue() == value)
                .map(m -> new ModeloDTO(Long.valueOf(m.getValue()), m.getNome()))
                .findFirst()
                .orElse(null);
    }
}
