/*
 * Registers enumerator classes from several modules under int codes and turns a class back into
 * its code. converterParaValor(Type) compares the argument with each constant's class, and
 * converterParaValor(String) compares a name with Class.getName(). Both walk values() in
 * declaration order, return the first match and throw ValidacaoException otherwise. fromValue
 * instead scans the SituacaoEnum constants and returns one of them. Codes are written by hand, and
 * nothing checks that two constants differ in code or class.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.adm.enumerador.CustoAvaliacaoRegraTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.CustoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.EstabelecimentoConfigCnaeEnum;
import br.com.norterel.modelo.erp.adm.enumerador.NcmEnum;
import br.com.norterel.modelo.erp.adm.enumerador.PessoaEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ProdutoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelPagamentoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelTransporteEnum;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDespesaAdicionalEnum;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDistribuicaoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.TipoTabelaPrecoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.TipoUnidadeMedidaEnum;
import br.com.norterel.modelo.erp.compra.enumerador.TipoCalculoQuantidadeEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.ContagemEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.TipoEncerramentoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.CalculoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TipoPeriodoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.AbrangenciaTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.AmbienteEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ClassificacaoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.CrtEstadualEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.CrtFederalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.CrtMunicipalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.DFSequenciaEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.EspecieTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.FinalidadeNFeEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.InterfaceRedeTipoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.LivroFiscalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeDoFreteEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PerfilEFDEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PoderTerceiroEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PresencaCompradorEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.RedeLanEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.RegEspTribISSQNEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.RegimeTributarioEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoEmissaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoImpressaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.DiaSemanaAgendamentoIntegracaoDiaEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.OrigemMensagemMQEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.TipoAgendamentoIntegracaoHorarioEnum;
import br.com.norterel.modelo.erp.integracao.enumerador.TipoMensagemMQRetornoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoMovimentoTipoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoTipoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.RecursoProdutivoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoAtividadeEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoBaixaEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoPerdaEnum;
import br.com.norterel.modelo.erp.pos.enumerador.ModalidadeEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoFormatoImpressaoEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoFormulaImpressaoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.AgrupamentoCurvaABCEnum;
import br.com.norterel.modelo.erp.venda.enumerador.BaseCalculoTipoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.DescontoTipoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.DiaDisponibilidadeEnum;
import br.com.norterel.modelo.erp.venda.enumerador.HorarioTipoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.SituacaoComissaoMovimentoEnum;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Registry giving each enumerator class a numeric code. Codes come in blocks of the form N00x01,
 * one block per module as grouped in the imports. adm uses 101 to 1501, this package 100xxx,
 * estoque 200xxx, financeiro 300xxx, fiscal 400xxx, integracao 500xxx, manufatura 600xxx, pos
 * 700xxx, sistema 800xxx and venda 900xxx. Within a block, codes rise by 100.
 */
public enum EnumeradoresEnum {

    /**
     * Codes follow module*100000 + position*100 + 1, with adm as module 0: DOCUMENTOTIPO at
     * position 1 gives 101, and DISTRIBUICAO_TIPO at position 15 gives 1501.
     */
    DOCUMENTOTIPO(101, DocumentoTipoEnum.class),
    ENDERECOTIPO(201, EnderecoEnum.class),
    ESTABELECIMENTO_CONFIG_CNAETIPO(301, EstabelecimentoConfigCnaeEnum.class),
    NCMTIPO(401, NcmEnum.class),
    PESSOATIPO(501, PessoaEnum.class),
    PRODUTOTIPO(601, ProdutoEnum.class),
    UNIDADE_MEDIDATIPO(701, TipoUnidadeMedidaEnum.class),
    /**
     * Sits in the adm block at 801 even though its class is imported from the compra package, so a
     * block follows this list's grouping, not the class's package.
     */
    CALCULO_QUANTIDADETIPO(801, TipoCalculoQuantidadeEnum.class),
    RESPONSAVEL_PAGAMENTO(901, ResponsavelPagamentoEnum.class),
    RESPONSAVEL_TRANSPORTE(1001, ResponsavelTransporteEnum.class),
    CUSTO_TIPO(1101, CustoTipoEnum.class),
    CUSTO_AVALIACAO_REGRA_TIPO(1201, CustoAvaliacaoRegraTipoEnum.class),
    TABELA_PRECO_TIPO(1301, TipoTabelaPrecoEnum.class),
    DESPESA_ADICIONAL_TIPO(1401, TipoDespesaAdicionalEnum.class),
    /**
     * Registers TipoDistribuicaoEnum from adm; the DistribuicaoTipoEnum of this package has no
     * entry, so converterParaValor(DistribuicaoTipoEnum.class) throws ValidacaoException.
     */
    DISTRIBUICAO_TIPO(1501, TipoDistribuicaoEnum.class),

    /**
     * EstabelecimentoEnum and SituacaoEnum have no import, so they resolve to classes in this same
     * package.
     */
    ESTABELECIMENTOTIPO(100101, EstabelecimentoEnum.class),
    SITUACAO(100201, SituacaoEnum.class),

    /**
     * estoque block: five entries, 200101 to 200501.
     */
    CONTAGEMTIPO(200101, ContagemEnum.class),
    STATUS_MOVIMENTOTIPO(200201, StatusMovimentoEnum.class),
    ENCERRAMENTOTIPO(200301, TipoEncerramentoEnum.class),
    /**
     * The only TipoEnum imported is the fiscal one, the same class TIPOFISCAL registers. Both
     * lookups stop at the first declared match, so TipoEnum resolves to 200401.
     */
    TIPOESTOQUE(200401, TipoEnum.class),
    NATUREZA(200501, NaturezaEnum.class),

    /**
     * financeiro block: four entries, 300101 to 300401.
     */
    CALCULOTIPO(300101, CalculoEnum.class),
    ESPECIETIPO(300201, EspecieEnum.class),
    PERIODOTIPO(300301, TipoPeriodoEnum.class),
    TITULO_PAGAR_STATUSTIPO(300401, TituloPagarStatusEnum.class),

    ABRANGENCIA_TRIBUTOTIPO(400101, AbrangenciaTributoEnum.class),
    AMBIENTETIPO(400201, AmbienteEnum.class),
    CLASSIFICACAOTIPO(400301, ClassificacaoTributoEnum.class),
    CRT_ESTADUALTIPO(400401, CrtEstadualEnum.class),
    CRT_FEDERALTIPO(400501, CrtFederalEnum.class),
    CRT_MUNICIPALTIPO(400601, CrtMunicipalEnum.class),
    DFSEQUENCIATIPO(400701, DFSequenciaEnum.class),
    ESPECIE_TRIBUTOTIPO(400801, EspecieTributoEnum.class),
    FINALIDADE_NFETIPO(400901, FinalidadeNFeEnum.class),
    /**
     * Tenth fiscal entry: 400000 + 10*100 + 1 = 401001, so the position carries into the thousands
     * digit. The scheme keeps modules apart for up to 1000 entries each.
     */
    INTERFACE_REDETIPO(401001, InterfaceRedeTipoEnum.class),
    LIVRO_FISCALTIPO(401101, LivroFiscalEnum.class),
    MODALIDADE_DO_FRETETIPO(401201, ModalidadeDoFreteEnum.class),
    PERFIL_EFDTIPO(401301, PerfilEFDEnum.class),
    PODER_TERCEIROTIPO(401401, PoderTerceiroEnum.class),
    PRESENCA_COMPRADORTIPO(401501, PresencaCompradorEnum.class),
    REDE_LANTIPO(401601, RedeLanEnum.class),
    REG_ESP_TRIB_ISSQNTIPO(401701, RegEspTribISSQNEnum.class),
    REGIME_TRIBUTARIOTIPO(401801, RegimeTributarioEnum.class),
    EMISSAOTIPO(401901, TipoEmissaoEnum.class),
    /**
     * Same class as TIPOESTOQUE, so neither lookup ever returns 402001.
     */
    TIPOFISCAL(402001, TipoEnum.class),
    IMPRESSAOTIPO(402101, TipoImpressaoEnum.class),
    TRIBUTO_ATRIBUTOTIPO(402201, TributoAtributoEnum.class),

    /**
     * integracao block: 500101 to 500401.
     */
    DIA_SEMANA_AGENDAMENTO_INTEGRACAO_DIATIPO(500101, DiaSemanaAgendamentoIntegracaoDiaEnum.class),
    ORIGEM_MENSAGEM_MQTIPO(500201, OrigemMensagemMQEnum.class),
    AGENDAMENTO_INTEGRACAO_HORARIOTIPO(500301, TipoAgendamentoIntegracaoHorarioEnum.class),
    MENSAGEM_MQ_RETORNOTIPO(500401, TipoMensagemMQRetornoEnum.class),

    /**
     * manufatura block: eight entries, 600101 to 600801; the next one would take 600901.
     */
    RECURSO_PRODUTIVOTIPO(600101, RecursoProdutivoEnum.class),
    BAIXATIPO(600201, TipoBaixaEnum.class),
    LISTA_MATERIALTIPO(600301, TipoListaMaterialEnum.class),
    PERDATIPO(600401, TipoPerdaEnum.class),
    ORDEM_PRODUCAO_TIPO(600501, OrdemProducaoTipoEnum.class),
    ORDEM_PRODUCAO_SITUACAO(600601, OrdemProducaoSituacaoEnum.class),
    ORDEM_PRODUCAO_MOVIMENTO_TIPO(600701, OrdemProducaoMovimentoTipoEnum.class),
    TIPO_ATIVIDADE(600801, TipoAtividadeEnum.class),

    /**
     * pos has a single entry, whose position 1 gives 700101.
     */
    MODALIDADETIPO(700101, ModalidadeEnum.class),

    /**
     * sistema block: 800101 and 800201.
     */
    FORMATO_IMPRESSAOTIPO(800101, TipoFormatoImpressaoEnum.class),
    FORMULA_IMPRESSAOTIPO(800201, TipoFormulaImpressaoEnum.class),

    /**
     * Codes 900101 to 900601 close the list; a new venda entry would take 900701.
     */
    AGRUPAMENTO_CRUVA_ABCTIPO(900101, AgrupamentoCurvaABCEnum.class),
    BASE_CALCULO_TIPO(900201, BaseCalculoTipoEnum.class),
    DESCONTO_TIPO(900301, DescontoTipoEnum.class),
    DIA_DISPONIBILIDADE(900401, DiaDisponibilidadeEnum.class),
    HORARIO_TIPO(900501, HorarioTipoEnum.class),
    SITUACAO_COMISSAO_MOVIMENTO(900601, SituacaoComissaoMovimentoEnum.class),



    /**
     * Java allows the trailing comma before this semicolon, so new constants can be appended above
     * it without editing other lines.
     */
    ;


    private int value;
    /**
     * Every listed constant uses the two-argument constructor, so clazz is non-null for each of
     * them; converterParaValor(String) still checks for null before reading it.
     */
    private Class<?> clazz;

    EnumeradoresEnum(int value) {
        this.value = value;
    }

    EnumeradoresEnum(int value, Class<?> clazz) {
        this.value = value;
        this.clazz = clazz;
    }

    public int getValue() {
        return value;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    /**
     * Retorna o valor numérico correspondente ao tipo do enumerador informado.
     * @param clazz Clazz
     * @return Integer
     */
    public static Integer converterParaValor(Type clazz) {

        // Class.equals is identity, so only the exact class matches. NaturezaEnum.class gives
        // 200501, while a subclass or a ParameterizedType never matches. A null argument throws
        // NullPointerException.
        Integer val = Arrays.stream(EnumeradoresEnum.values())
                .filter(enu -> clazz.equals(enu.getClazz()))
                .map(valor -> valor.value)
                .findFirst()
                .orElse(null);

        // The null returned by orElse marks a miss, which becomes ValidacaoException here.
        if (val != null)
            return val;
        else
            throw new ValidacaoException("Status informado não é válido.");
    }

    /**
     * Searches SituacaoEnum's constants, not this registry, comparing value with
     * SituacaoEnum.getValue and throwing ValidacaoException when none matches.
     */
    public static SituacaoEnum fromValue(int value) {
        for (SituacaoEnum tipo : SituacaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ValidacaoException("Status informado não é válido.");
    }

    /**
     * The receiver is unused, so any constant can be used to call this method. The name must be
     * fully qualified, as Class.getName() gives it:
     * br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum gives 200501, while NaturezaEnum
     * alone throws. Nested classes appear with a dollar sign, and a null value throws
     * NullPointerException.
     */
    public Integer converterParaValor(String value) {
        for (EnumeradoresEnum tipo : EnumeradoresEnum.values()) {
            if (tipo.getClazz() != null && value.equals(tipo.getClazz().getName())) {
                return tipo.value;
            }
        }

        throw new ValidacaoException("Status informado não é válido.");
    }
}
