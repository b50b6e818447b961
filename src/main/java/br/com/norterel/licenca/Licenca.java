package br.com.norterel.licenca;

import br.com.norterel.ILicenca;
import br.com.norterel.comum.APIRetornoLicenca;
import br.com.norterel.comum.copy.AplicacaoException;
import br.com.norterel.comum.copy.JSONUtilitario;
import br.com.norterel.comum.copy.StreamUtilitario;
import br.com.norterel.comum.copy.StringUtilitario;
import br.com.norterel.comum.dto.LicencaDTO;
import br.com.norterel.comum.dto.LicencaModeloDTO;
import br.com.norterel.comum.dto.LicencaRetorno;
import br.com.norterel.comum.dto.LicencaSoftware;
import br.com.norterel.enumerador.LicencaEnum;
import br.com.norterel.enumerador.LicencaRetornoEnum;
import br.com.norterel.enumerador.LicencaURLEnum;
import br.com.norterel.exception.LicencaException;
import br.com.norterel.utilitario.LicencaUtilitario;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * Classe responsável pela validação da licença por meio da comunicação com o <b>servidor de licenças</b>.
 *
 * @see ILicenca
 */
public class Licenca implements ILicenca {

    /**
     * Variável para o conteúdo vazio.
     */
    private final String EMPTY = "";
    /**
     * Variável auxiliar para o parâmetro para o texto de não autorizado.
     */
    private static final String UNAUTHORIZED = "401";
    /**
     * Variável auxiliar para o parâmetro de Autorização.
     */
    private final byte[] AUTHORIZATION = "Authorization".getBytes();
    /**
     * Variável auxiliar para o parâmetro de valor da Autorização.
     */
    private final byte[] AUTHORIZATION_VALUE = "Bearer ".getBytes();
    /**
     * Variável para a linha da licença no arquivo.
     */
    private static final Integer LINHA_LICENCA = 0;
    /**
     * Variável para a linha do MD5 no arquivo.
     */
    private static final Integer LINHA_MD5 = 1;
    /**
     * Variável para o token da API.
     */
    private byte[] token;

    /**
     * Métodos Construtor da classe, responsável por inicializar o <b>token</b> da API de licença.
     *
     * @param token Token da API de licença.
     */
    public Licenca(byte[] token) {
        this.token = token;
    }

    /**
     * Sobrescrita do método da interface {@link ILicenca} que valida a licença com a instalação informada.
     *
     * @param conteudoDoArquivoDeLicenca String contendo a licença.
     * @param instalacaoPrincipalId       Instalação que será comparado com instalação da licença.
     * @return Retorna o objeto {@link LicencaDTO} com os dados.
     * @throws Exception Exceção acionada caso a licença seja inválida, ou a instalação informada não seja válida.
     */
    @Override
    public LicencaDTO validarLicenca(String conteudoDoArquivoDeLicenca, Integer instalacaoPrincipalId) throws Exception {
        if (conteudoDoArquivoDeLicenca == null) {
            throw new LicencaException("Licença inválida.");
        }
        List<String> dadosDaLicenca = Arrays.asList(conteudoDoArquivoDeLicenca.split("\n"));
        if (dadosDaLicenca.size() != Arrays.asList(LINHA_LICENCA, LINHA_MD5).size()) {
            throw new LicencaException("Licença inválida.");
        }
        if (!LicencaUtilitario.checkSum(dadosDaLicenca.get(LINHA_LICENCA), dadosDaLicenca.get(LINHA_MD5))) {
            throw new LicencaException("Licença inválida.");
        }
        LicencaDTO licencaValida = LicencaUtilitario.extrairLicenca(dadosDaLicenca.get(LINHA_LICENCA));
        if (!licencaValida.getInformacao().getTipo().equals(LicencaEnum.PRO.getValue()) && !licencaValida.getInformacao().getTipo().equals(LicencaEnum.LIGHT.getValue())) {
            throw new LicencaException("Licença inválida.");
        }
        if (!licencaValida.getInstalacao().getId().equals(instalacaoPrincipalId)) {
            throw new LicencaException("Licença informada não é valida para essa instalação.");
        }
        if (licencaValida.getExpira() == null) {
            throw new LicencaException("Licença inválida.");
        }
        Calendar expira = licencaValida.getExpira();
        if (expira.getTime().before(Calendar.getInstance().getTime())) {
            throw new LicencaException("Essa licença expirou.");
        }
        return licencaValida;
    }

    /**
     * Sobrescrita do método {@link ILicenca} que verifica se o software está licenciado, isto é, validado pelo servidor de licença.
     *
     * @param instalacaoId ID da instalação do sistema da qual está sendo feita a requisição.
     * @param url          URL do servidor de licencas.
     * @return Retorna o objeto {@link LicencaRetorno}.
     * @throws Exception Exceção acionada, caso a instalação ou o token não seja válida.
     */
    @Override
    public LicencaRetorno softwareLicenciado(Integer instalacaoId, LicencaURLEnum url) throws Exception {
        if (Objects.isNull(instalacaoId)) {
            throw new AplicacaoException("Instalação não foi informada, ou não é válida.");
        }
        if (Objects.isNull(token) || token.equals(EMPTY)) {
            throw new AplicacaoException("Token não foi informado, ou não é válido.");
        }
        byte[] body = JSONUtilitario.converterObjetoEmJSON(new LicencaModeloDTO(instalacaoId, LicencaUtilitario.versao())).getBytes();
        APIRetornoLicenca retorno;
        try {
            retorno = new RestTemplate().postForObject(
                    StringUtilitario.byteToString(url.getValue()),
                    httpEntity(token, body),
                    APIRetornoLicenca.class);
        } catch (Exception ex) {
            return new LicencaRetorno(
                    LicencaRetornoEnum.LICENCA_SERVER_UNAUTHORIZED.getValue(),
                    LicencaUtilitario.REF,
                    EMPTY
            );
        }
        return new LicencaRetorno(retorno.getResultado().getTipo(), LicencaEnum.fromValue(retorno.getResultado().getTipo()).getRef(), retorno.getResultado().getLicenca());
    }

    /**
     * Sobrescrita do método {@link ILicenca} que valida a licença através do servidor de licenças.
     *
     * @param licenca               Conteúdo da licença.
     * @param instalacaoPrincipalId ID da instalação principal do sistema.
     * @param url                   URL do servidor de licencas.
     * @return Retorna um objeto {@link LicencaRetorno}.
     * @throws Exception Exceção acionada caso a licença seja inválida.
     */
    @Override
    public LicencaRetorno licenciar(MultipartFile licenca, Integer instalacaoPrincipalId, LicencaURLEnum url) throws Exception {
        byte[] conteudoDoArquivoDeLicenca = StreamUtilitario.readFileStream(licenca);
        validarLicenca(StringUtilitario.byteToString(conteudoDoArquivoDeLicenca), instalacaoPrincipalId);
        byte[] body = JSONUtilitario.converterObjetoEmJSON(new LicencaSoftware(LicencaUtilitario.versao(), StringUtilitario.byteToString(conteudoDoArquivoDeLicenca))).getBytes();
        APIRetornoLicenca retorno;
        try {
            retorno = new RestTemplate().postForObject(
                    StringUtilitario.byteToString(url.getValue()),
                    httpEntity(token, body),
                    APIRetornoLicenca.class);
        } catch (Exception ex) {
            if (ex.getMessage().contains(UNAUTHORIZED)) {
                return new LicencaRetorno(
                        LicencaRetornoEnum.LICENCA_SERVER_UNAUTHORIZED.getValue(),
                        LicencaUtilitario.REF,
                        EMPTY
                );
            }
            return new LicencaRetorno(
                    LicencaRetornoEnum.LICENCA_SERVER_OFF.getValue(),
                    LicencaUtilitario.REF,
                    EMPTY);
        }
        return new LicencaRetorno(retorno.getResultado().getTipo(), LicencaEnum.fromValue(retorno.getResultado().getTipo()).getRef(), retorno.getResultado().getLicenca());
    }

    /**
     * Método que cria um HttpEntity com o token da API de licença e o body da requisição.
     *
     * @param token Token da API de licença.
     * @param body  Body da requisição no formato JSON.
     * @return Retorna HttpEntity.
     * @throws UnsupportedEncodingException Caso a codificação usada na conversão não seja suportada.
     */
    private HttpEntity<String> httpEntity(byte[] token, byte[] body) throws UnsupportedEncodingException {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add(StringUtilitario.byteToString(AUTHORIZATION), StringUtilitario.byteToString(AUTHORIZATION_VALUE).concat(StringUtilitario.byteToString(token)));
        return new HttpEntity<>(StringUtilitario.byteToString(body), headers);
    }
}
