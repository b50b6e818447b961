/*
 * Looks up postal codes in two independent ways. buscarPorCep validates and normalizes the input,
 * then queries the local table through CepRepositorio. pesquisarCep fetches JSON from the web
 * service at the cep.url property. Neither method calls the other, and only the local search is
 * transactional.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.util.classpath.ClassPathUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.StringUtilitario;
import br.com.norterel.modelo.erp.adm.dto.CepCorreioDTO;
import br.com.norterel.modelo.erp.adm.dto.CepDTO;
import br.com.norterel.repositorio.erp.uniao.CepRepositorio;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

/**
 * CEP service: searches the local CEP table and, separately, queries the ViaCEP service at the
 * cep.url setting.
 */
@Service
public class CepServico {

  /**
   * Only buscarPorCep uses this repository; pesquisarCep never touches the database.
   */
  @Autowired
  private CepRepositorio cepRepositorio;

  @Transactional
  public List<CepDTO> buscarPorCep(String cep) {
    if (Objects.isNull(cep))
      throw new ValidacaoException("Dados inválidos, digite apenas numeros de 0 à 9, com ou sem o dígito(-).");
    // A null result from StringUtilitario.eNumeroOuLetra counts as unusable input. Otherwise the
    // repository searches the normalized value, not the raw one.
    String novoCep = StringUtilitario.eNumeroOuLetra(cep);
    if (Objects.isNull(novoCep))
      throw new ValidacaoException("Dados inválidos, digite apenas numeros de 0 à 9, com ou sem o dígito(-).");
    List<CepDTO> lista = cepRepositorio.buscarPorCep(novoCep);
    ListaUtilitario.retornaStatusCode204SeVazio(lista);
    return lista;
  }

  public CepCorreioDTO pesquisarCep(String cep) {
    // The raw CEP is appended without checks. For example, with cep.url ending in a slash and cep
    // 01001000, the request path ends in 01001000/json.
    String urlJson = new ClassPathUtilitario().getProperties().getProperty("cep.url")+cep+"/json";
    RestTemplate restTemplate = new RestTemplate();

    CepCorreioDTO cepCorreioDTO = restTemplate.getForObject(urlJson, CepCorreioDTO.class);
    // A reply whose cep field is null counts as not found and is not returned.
    if (Objects.isNull(cepCorreioDTO.getCep()) )
      throw new RegistroNaoEncontradoException("CEP não encontrado!");

    return cepCorreioDTO;
  }
}
